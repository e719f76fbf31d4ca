/*
 * AssistantDataProvider subclass for a single endpoint. getApiName fixes the API, and buildParams
 * passes the base map through, so what is sent depends only on the base class.
 */
package com.taldelor.assistant.settings;

import android.content.Context;

import com.taldelor.assistant.base.AssistantDataProvider;

import java.util.Map;

/**
 * Request for the message config list. It adds no parameters of its own.
 */
class MessageConfigListRequest extends AssistantDataProvider{
    final MessageConfigActivity activity;

    /**
     * The activity is only stored here; the context goes to the base provider.
     */
    MessageConfigListRequest(MessageConfigActivity activity,Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public Map<String, Object> buildParams(Map<String, Object> params) {
        // The map is returned unchanged, so only the base request's parameters are sent.
        return params;
    }

    @Override
    protected String getApiName() {
        return "XstoreAssistantAppConfigProvider.getMessageConfigList";
    }
}
