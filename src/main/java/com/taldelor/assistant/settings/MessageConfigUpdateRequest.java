/*
 * Describes one user-config write: buildParams adds the setting key and the flag to the given
 * parameter map and returns that same map, and getApiName names the setUserConfig endpoint.
 */
package com.taldelor.assistant.settings;

import android.content.Context;

import com.taldelor.assistant.base.AssistantDataProvider;

import java.util.Map;

class MessageConfigUpdateRequest extends AssistantDataProvider{
    final MessageConfigActivity activity;
    final String key;
    final boolean enabled;

    MessageConfigUpdateRequest(MessageConfigActivity activity, Context context, String key, boolean enabled) {
        super(context);
        this.activity = activity;
        this.key=key;
        this.enabled=enabled;
    }

    @Override
    public Map<String, Object> buildParams(Map<String, Object> params) {
        params.put("key",key);
        // String.valueOf turns the flag into the text "true" or "false", so the value goes out as
        // a string.
        params.put("value", String.valueOf(enabled));
        return params;
    }

    @Override
    protected String getApiName() {
        return "XstoreAssistantAppConfigProvider.setUserConfig";
    }
}
