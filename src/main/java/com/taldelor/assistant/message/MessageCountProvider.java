/*
 * Describes the request for the user's message count, filtered by a read flag and keyed by the
 * session's user pin.
 */
package com.taldelor.assistant.message;

import android.content.Context;

import com.taldelor.assistant.util.cache.LoginSession;
import com.taldelor.assistant.base.AssistantDataProvider;

import java.util.Map;

public class MessageCountProvider extends AssistantDataProvider {

    private int isRead;

    public MessageCountProvider(Context context) {
        super(context);
    }

    @Override
    protected String getApiName() {
        return "XstoreAssistantMessageProvider.getMessageCount";
    }

    @Override
    public Map<String, Object> buildParams(Map<String, Object> params) {
        params.put("isRead", isRead);
        params.put("userPin", LoginSession.getPin(context));
        return params;
    }


    /**
     * The flag is sent as the int given here; if it is never set, it is sent as 0.
     */
    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
