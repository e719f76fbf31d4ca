/*
 * Handles the two-step setup of a gesture pattern. The first pattern is held in
 * UnlockViewActivity's static paw and the second in paw_check. Only a matching pair is hashed and
 * saved under "paw", with the current time stored under UNLOCK_TIME, before the activity closes. A
 * mismatch clears both fields so the next pattern starts the sequence again. GestureUnlockListener
 * later checks drawn patterns against the same stored hash.
 */
package com.taldelor.assistant.xsbasemodule.common;

import android.text.TextUtils;

import com.taldelor.assistant.xsbasemodule.view.UnlockView;

import java.security.MessageDigest;

class GestureSetListener implements com.taldelor.assistant.xsbasemodule.view.UnlockView.PatternSetCallback {
    final UnlockViewActivity activity;
    GestureSetListener(UnlockViewActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onPatternSet(String pattern) {
        // An empty paw means this is the first entry, so the pattern is kept and the user is asked
        // to draw it again.
        if (TextUtils.isEmpty(UnlockViewActivity.paw)){
            UnlockViewActivity.paw = pattern;
            ToastUtil.showToast(activity,"手势密码二次确认", 1000);
            activity.unlock_tips.setText("请二次确认手势密码");
            Logger.log("手势密码确认");
        }else {
            UnlockViewActivity.paw_check = pattern;
            if (TextUtils.equals(UnlockViewActivity.paw, UnlockViewActivity.paw_check)) {
                activity.unlock_view.setMode(UnlockView.CHECK_MODE);
                ToastUtil.showToast(activity,"手势密码设置成功",1000);
                Logger.log("手势密码设置成功");
                PrefUtil.saveString(activity,"paw",hash(UnlockViewActivity.paw));
                PrefUtil.saveLong(activity,"UNLOCK_TIME",System.currentTimeMillis());
                activity.finish();
            }else{
                // Both fields are reset to "" so the next call takes the first-entry branch.
                UnlockViewActivity.paw = "";
                UnlockViewActivity.paw_check = "";
                ToastUtil.showToast(activity,"手势密码设置不一致",1000);
                Logger.log("手势密码设置不一致");
            }
        }

    }

    /** The stored form of a pattern: its SHA-256 in hex. */
    static String hash(String pattern) {
        try {
            StringBuilder hex = new StringBuilder();
            // Each digest byte becomes two lowercase hex digits, so the result is always 64
            // characters long. %02x treats a byte as unsigned, so 0x0a gives "0a" and -1 gives
            // "ff".
            for (byte b : MessageDigest.getInstance("SHA-256").digest(pattern.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // A null pattern also ends here, because its NullPointerException is caught and
            // rethrown wrapped.
            throw new IllegalStateException(e);
        }
    }
}
