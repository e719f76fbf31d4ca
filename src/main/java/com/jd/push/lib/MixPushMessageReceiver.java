/*
 * Routes push broadcasts to abstract callbacks that subclasses implement, choosing by the integer
 * extra bc_push_app_action_type. Type 2 delivers a message, type 5 delivers a vendor token, and
 * type 6 delivers a notification click. Any other value, including the default of -1 when the
 * extra is missing, is ignored.
 */
package com.jd.push.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jd.push.lib.utils.CommonUtil;

/**
 * 推送广播
 *
 */
public abstract class MixPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int type = intent.getIntExtra("bc_push_app_action_type", -1);
        switch (type) {
            case 2:
                String message = intent.getStringExtra("bc_push_app_action_msg");
                onPushMessage(context, message);
                break;
            case 5:
                String token = intent.getStringExtra("bc_push_app_action_msg");
                int deviceType = intent.getIntExtra("bc_push_app_action_modle", -1);
                // The token is persisted before onToken runs, so it is stored even if the subclass
                // callback throws. This saved token is what MixPushManager's bind and unbind later
                // read back.
                CommonUtil.saveToken(context, deviceType, token);
                onToken(context, token, deviceType);
                break;
            case 6:
                String msg = intent.getStringExtra("bc_push_app_action_msg");
                // The click action defaults to 0 when the extra is absent.
                int action = intent.getIntExtra("bc_app_action_notification_click", 0);
                onClickMessage(context, msg, action);
                break;
        }
    }

    /**
     * 获取到Token
     *
     * @param context Context
     * @param token Token
     * @param deviceType
     */
    public abstract void onToken(Context context, String token, int deviceType);

    /**
     * 推送消息
     *
     * @param context Context
     * @param message PushMessage
     */
    public abstract void onPushMessage(Context context, String message);

    /**
     * 点击消息的回调
     * @param context
     * @param message
     * @param action
     */
    public abstract void onClickMessage(Context context, String message, int action);
}
