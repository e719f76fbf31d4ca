/*
 * Names the remote API that loads workbench data for the bench fragment and puts the logged-in
 * user's pin into its request parameters.
 */
package com.taldelor.assistant.workplatform;

import android.content.Context;

import com.taldelor.assistant.util.cache.LoginSession;
import com.taldelor.assistant.base.AssistantDataProvider;

import java.util.Map;

class WorkbenchDataProvider extends AssistantDataProvider {

    final BenchDataFragment fragment;

    WorkbenchDataProvider(BenchDataFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected String getApiName() {
        return "XstoreAssistantAppProvider.getWorkbenchDataByUserPin";
    }

    @Override
    public Map<String, Object> buildParams(Map<String, Object> params) {
        // The caller's map is changed in place and returned, so it must be non-null and mutable;
        // an existing userPin entry is overwritten.
        params.put("userPin", LoginSession.getPin(context));
        return params;
    }
}
