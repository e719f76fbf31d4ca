package com.taldelor.assistant.xsbasemodule.common;

import android.text.TextUtils;

class GestureSetListener implements com.taldelor.assistant.xsbasemodule.view.UnlockView.PatternSetCallback {
    final UnlockViewActivity activity;
    GestureSetListener(UnlockViewActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onPatternSet(String pattern) {
        if (TextUtils.isEmpty(UnlockViewActivity.paw)){
            UnlockViewActivity.paw = pattern;
            ToastUtil.showToast(activity,"手势密码二次确认", 1000);
            activity.unlock_tips.setText("请二次确认手势密码");
            Logger.log("手势密码确认");
        }else {
            UnlockViewActivity.paw_check = pattern;
            if (TextUtils.equals(UnlockViewActivity.paw, UnlockViewActivity.paw_check)) {
                activity.unlock_view.setMode(33);
                ToastUtil.showToast(activity,"手势密码设置成功",1000);
                Logger.log("手势密码设置成功");
                PrefUtil.saveString(activity,"paw",UnlockViewActivity.paw);
                PrefUtil.saveLong(activity,"UNLOCK_TIME",System.currentTimeMillis());
                activity.finish();
            }else{
                UnlockViewActivity.paw = "";
                UnlockViewActivity.paw_check = "";
                ToastUtil.showToast(activity,"手势密码设置不一致",1000);
                Logger.log("手势密码设置不一致");
            }
        }

    }
}
