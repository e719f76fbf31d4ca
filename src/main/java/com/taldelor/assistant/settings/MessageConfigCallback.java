/*
 * Hands presenter results for the message-settings screen to the activity: receiverData passes the
 * value list to buildConfigList, and any exception along the way is printed and dropped, as are
 * reported errors.
 */
package com.taldelor.assistant.settings;

import com.taldelor.assistant.base.AssistantPresenter;
import com.taldelor.assistant.base.PresenterSource;
import com.taldelor.assistant.data.bean.MessageSettingBean;

import java.util.List;

class MessageConfigCallback implements PresenterSource<MessageSettingBean> {
    final MessageConfigActivity activity;

    MessageConfigCallback(MessageConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void receiverData(AssistantPresenter<MessageSettingBean> presenter) {
        try {
            // A null from presenter.getValue() throws here and lands in the catch below, so
            // buildConfigList is skipped.
            List<MessageSettingBean.ValuesBean> values = presenter.getValue().getValues();
            activity.buildConfigList(values);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showDataError(AssistantPresenter<MessageSettingBean> presenter, String error) {

    }
}
