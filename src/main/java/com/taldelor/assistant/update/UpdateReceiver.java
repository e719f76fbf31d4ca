/*
 * Turns the "action_assistant_update" broadcast sent by VersionUpdateService into a launch of
 * UpdateDialog, passing the same "update_bean" extra through; every other action is ignored.
 */
package com.taldelor.assistant.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taldelor.assistant.data.bean.VersionBean;

public class UpdateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if ("action_assistant_update".equals(action)) {
            VersionBean.ValueBean updateBean = (VersionBean.ValueBean) intent.getSerializableExtra("update_bean");
            Intent dialogIntent = new Intent(context, UpdateDialog.class);
            dialogIntent.putExtra("update_bean", updateBean);
            // NEW_TASK is needed because the receiver's context is not necessarily an activity.
            dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(dialogIntent);
        }
    }
}
