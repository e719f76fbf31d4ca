/*
 * Describes the request for the list of message items; its only parameter is the session's user
 * pin, read through getContext(). The constructor keeps the owning MessageTypeFragment in a
 * package-visible field.
 */
package com.taldelor.assistant.message;

import android.content.Context;

import com.taldelor.assistant.util.cache.LoginSession;
import com.taldelor.assistant.base.AssistantDataProvider;

import java.util.Map;

class MessageItemListProvider extends AssistantDataProvider {

    final MessageTypeFragment fragment;
    MessageItemListProvider(MessageTypeFragment messageTypeFragment, Context context) {
        super(context);
        fragment = messageTypeFragment;
    }

    @Override
    protected String getApiName() {
        return "XstoreAssistantMessageProvider.getMessageItemList";
    }

    @Override
    public Map<String, Object> buildParams(Map<String, Object> params) {
        params.put("userPin", LoginSession.getPin(this.getContext()));
        return params;
    }
}
