/*
 * Builds the version-check request for VersionUpdateService by naming the remote API and adding
 * the app's own version number to the request parameters.
 */
package com.taldelor.assistant.update;

import android.content.Context;

import com.taldelor.assistant.base.AssistantDataProvider;

import java.util.Map;

class AppVersionRequest extends AssistantDataProvider {
    final VersionUpdateService service;

    AppVersionRequest(VersionUpdateService service, Context context) {
        super(context);
        this.service = service;
    }

    @Override
    public Map<String, Object> buildParams(Map<String, Object> params) {
        // Writes into the caller's own map and returns that same map, not a copy.
        params.put("appVersion", 9);
        return params;
    }

    @Override
    protected String getApiName() {
        return "XstoreAssistantAppProvider.getAppVersionControl";
    }
}
