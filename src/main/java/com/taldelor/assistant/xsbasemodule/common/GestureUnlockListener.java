/*
 * Unlock callbacks for the pattern view. A drawn pattern is accepted only if its hash from
 * GestureSetListener.hash equals the value stored under "paw". Success records UNLOCK_TIME and
 * closes the activity; failure only shows a toast.
 */
package com.taldelor.assistant.xsbasemodule.common;

class GestureUnlockListener implements com.taldelor.assistant.xsbasemodule.view.UnlockView.PatternUnlockCallback {
    final UnlockViewActivity activity;
    GestureUnlockListener(UnlockViewActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean verifyPattern(String pattern) {
        // With no stored pattern, getString returns its empty default, which a 64-character hash
        // never equals, so every pattern is rejected.
        return GestureSetListener.hash(pattern).equals(PrefUtil.getString(activity,"paw"));
    }

    @Override
    public void onSuccess() {
        PrefUtil.saveLong(activity,"UNLOCK_TIME",System.currentTimeMillis());
        ToastUtil.showToast(activity,"解锁成功",1000);
        activity.finish();
    }

    @Override
    public void onFailure() {
        ToastUtil.showToast(activity, "解锁失败", 1000);
    }
}
