/*
 * Describes the request that fetches one message body by id: the API name, plus parameters that
 * flag the message as read, carry the id and give the session's user pin.
 */
package com.taldelor.assistant.message;

import android.content.Context;

import com.taldelor.assistant.util.cache.LoginSession;
import com.taldelor.assistant.base.AssistantDataProvider;

import java.util.Map;

public class MessageBodyProvider extends AssistantDataProvider {

    private int messageId;

    public MessageBodyProvider(Context context) {
        super(context);
    }

    @Override
    protected String getApiName() {
        return "XstoreAssistantMessageProvider.getMessageBodyById";
    }

    @Override
    public Map<String, Object> buildParams(Map<String, Object> params) {
        params.put("isRead", 1);
        params.put("messageId", String.valueOf(messageId));
        params.put("userPin", LoginSession.getPin(context));
        return params;
    }


    /**
     * Must be called before loading; until then the id sent is "0".
     */
    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }
}
