/*
 * Checks in the background whether a newer app version exists. startUpdateCheck queues an intent,
 * and the IntentService worker thread runs checkVersion, which binds an AssistantPresenter to this
 * service with AppVersionRequest as its adapter and loads a VersionBean. The result arrives in
 * receiverData. When the reported latest version is above 9, receiverData broadcasts the update
 * info locally under the action that UpdateReceiver handles.
 */
package com.taldelor.assistant.update;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import core.presenter.binding.PresenterBinding;

import com.taldelor.assistant.base.AssistantPresenter;
import com.taldelor.assistant.base.PresenterSource;
import com.taldelor.assistant.data.bean.VersionBean;

public class VersionUpdateService extends IntentService implements PresenterSource<VersionBean> {

    public VersionUpdateService() {
        super("VersionUpdateService");
    }

    /**
     * Starts this service to perform action Foo. If
     * the service is already performing a task this action will be queued.
     */
    public static void startUpdateCheck(Context context) {
        Intent intent = new Intent(context, VersionUpdateService.class);
        intent.setAction("com.taldelor.assistant.servers.action.FOO");
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // A null intent or any other action is dropped without effect.
            if ("com.taldelor.assistant.servers.action.FOO".equals(action)) {
                checkVersion();
            }
        }
    }

    /**
     * Handle action Foo in the provided background thread.
     */
    private void checkVersion() {
        PresenterBinding.Builder builder = new PresenterBinding.Builder();
        // This service is the receiver, so the loaded result comes back to receiverData or
        // showDataError.
        builder.receiver(this);
        builder.source(new AssistantPresenter(getApplicationContext()));
        PresenterBinding binder = builder.build();
        ((AssistantPresenter) binder.getPresenter()).setAdapter(new AppVersionRequest(this, getApplicationContext()));
        ((AssistantPresenter) binder.getPresenter()).load(getApplicationContext(), VersionBean.class);
    }

    @Override
    public void receiverData(AssistantPresenter<VersionBean> presenter) {
        try {
            // A null anywhere in this chain, such as an empty response, is caught below and no
            // broadcast is sent.
            VersionBean versionBean = presenter.getValue();
            VersionBean.ValueBean updateBean = versionBean.getValue();
            if(updateBean.getLatestVersion() > 9) {
                Intent intent = new Intent("action_assistant_update");
                intent.putExtra("update_bean", updateBean);
                // Sent through LocalBroadcastManager, so only receivers registered with it in this
                // process get the intent.
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showDataError(AssistantPresenter<VersionBean> presenter, String msg) {

    }
}
