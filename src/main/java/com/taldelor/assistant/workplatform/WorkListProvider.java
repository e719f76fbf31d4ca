/*
 * Names the remote API that loads the work platform data and fills its request with the logged-in
 * user's pin and a fixed platform value.
 */
package com.taldelor.assistant.workplatform;

import android.content.Context;

import com.taldelor.assistant.util.cache.LoginSession;
import com.taldelor.assistant.base.AssistantDataProvider;

import java.util.Map;

public class WorkListProvider extends AssistantDataProvider {

    public WorkListProvider(Context context) {
        super(context);
    }

    @Override
    protected String getApiName() {
        return "XstoreAssistantAppProvider.getWorkListData";
    }

    @Override
    public Map<String, Object> buildParams(Map<String, Object> params) {
        // The caller's map is changed in place and returned, so it must be non-null and mutable;
        // existing userPin or platform entries are overwritten.
        params.put("userPin", LoginSession.getPin(context));
        params.put("platform", "i7FRESH");
        return params;
    }
}
