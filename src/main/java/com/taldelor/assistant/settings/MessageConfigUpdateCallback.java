/*
 * Receiver for a presenter of MessageConfigBean. The presenter reports to receiverData or
 * showDataError, and because both bodies are empty, the stored activity is never touched.
 */
package com.taldelor.assistant.settings;

import com.taldelor.assistant.base.AssistantPresenter;
import com.taldelor.assistant.base.PresenterSource;
import com.taldelor.assistant.data.bean.MessageConfigBean;

/**
 * Callback for MessageConfigBean responses. It takes no action on either data or errors.
 */
class MessageConfigUpdateCallback implements PresenterSource<MessageConfigBean> {
    final MessageConfigActivity activity;

    MessageConfigUpdateCallback(MessageConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void receiverData(AssistantPresenter<MessageConfigBean> presenter) {

    }

    @Override
    public void showDataError(AssistantPresenter<MessageConfigBean> presenter, String error) {

    }
}
