/*
 * Turns a subclass's API name and parameters into a signed field map, posts it through the gateway
 * service built by the given Request, and maps the JSON string answer into the class set on
 * resultClass. Subclasses give the name and fill the parameters; the presenter supplies the result
 * class.
 */
package com.taldelor.assistant.base;

import android.content.Context;
import android.util.Pair;

import com.google.gson.Gson;
import com.taldelor.assistant.common.config.AppSettings;
import com.taldelor.assistant.network.GatewayService;
import com.taldelor.assistant.util.cache.LoginSession;
import com.taldelor.assistant.util.sign.Md5Signer;

import java.util.HashMap;
import java.util.Map;

import app.Request;
import io.reactivex.Observable;

/**
 * One service API call: sends getApiName() with the parameters buildParams puts as a gateway
 * request (method, param_json, timestamp, v, access_token, sign: MD5 over the other fields wrapped
 * in the app secret) and reads the answer as the class the presenter asks for. An answer counts
 * as loaded when its "success" is true.
 */
public abstract class AssistantDataProvider extends AssistantPresenter.PresenterAdapter {
    protected Context context;

    public AssistantDataProvider(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    protected abstract String getApiName();

    /**
     * Puts the API's parameters into params and returns it.
     */
    public Map<String, Object> buildParams(Map<String, Object> params) {
        // By default adds nothing, so param_json is "{}".
        return params;
    }

    @Override
    public Request getPresenter() {
        return new ServiceFactory();
    }

    @Override
    public Observable createSource(Request request) {
        // resultClass is set by AssistantPresenter.load, which must run before this.
        return createSource(request, resultClass);
    }

    public <T> Observable<T> createSource(Request request, Class<T> cls) {
        Map<String, String> fields = new HashMap<>();
        fields.put("method", getApiName());
        // Given a fresh map on each call; a subclass putting username and password yields a JSON
        // object of those two entries.
        fields.put("param_json", new Gson().toJson(buildParams(new HashMap<>())));
        fields.put("timestamp", String.valueOf(System.currentTimeMillis()));
        fields.put("v", "1.0");
        String token = LoginSession.getAccessToken(context);
        // With no saved token the field is left out, so it is not signed either.
        if (token != null) {
            fields.put("access_token", token);
        }
        // Signs every field put so far, token included, so sign must stay the last field added.
        fields.put("sign", Md5Signer.sign(fields, AppSettings.get(context, "service_app_secret", ""), true, null));
        return request.createService(GatewayService.class).call(fields)
                .map(json -> new Gson().fromJson(json, cls));
    }

    @Override
    public Pair getCachePair() {
        return Pair.create("success", "true");
    }
}
