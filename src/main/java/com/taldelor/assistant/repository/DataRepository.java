/*
 * fetch builds an AssistantDataProvider on the spot, whose API name comes from API_NAMES and whose
 * params add the user's pin to the caller's map. It then subscribes the observer to that
 * provider's source. The work and the caching step both run on the io scheduler, before observeOn
 * moves delivery to the main thread, so an exception thrown while caching reaches the observer as
 * onError.
 */
package com.taldelor.assistant.repository;

import android.content.Context;

import com.google.gson.Gson;
import com.taldelor.assistant.base.AssistantDataProvider;
import com.taldelor.assistant.data.bean.UserResult;
import com.taldelor.assistant.util.cache.CacheWriter;
import com.taldelor.assistant.util.cache.LoginSession;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Fetches the signed-in user's data of a class from the service (the API that serves that class,
 * with the user's pin and the given params) to an observer on the main thread: a successful answer
 * reaches onNext and is cached under the class name, any other reaches onError.
 */
public class DataRepository {
    /**
     * Maps a result class to the API that serves it; fetch looks the class up on every call.
     */
    private static final Map<Class<?>, String> API_NAMES = new HashMap<>();

    static {
        API_NAMES.put(UserResult.class, "XstoreAssistantUserProvider.getUserInfo");
    }

    private final Context context;

    /**
     * Package-private: outside this package instances come from RepositoryFactory.create.
     */
    DataRepository(Context context) {
        this.context = context;
    }

    public <T> void fetch(Map<String, Object> params, Observer<T> observer, Class<T> cls) {
        AssistantDataProvider provider = new AssistantDataProvider(context) {
            @Override
            protected String getApiName() {
                return API_NAMES.get(cls);
            }

            @Override
            public Map<String, Object> buildParams(Map<String, Object> map) {
                // params may be null; then the pin is the only entry added to the base map.
                if (params != null) {
                    map.putAll(params);
                }
                // Put after putAll, so a userPin given in params is replaced by the signed-in one.
                map.put("userPin", LoginSession.getPin(context));
                return map;
            }
        };
        // doOnNext runs before observeOn, on the io thread; an exception from cache ends the
        // stream there and the observer gets onError instead of onNext.
        provider.createSource(provider.getPresenter(), cls)
                .subscribeOn(Schedulers.io())
                .doOnNext(result -> cache(cls.getName(), new Gson().toJson(result)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Re-serialises the result with Gson and reads its success flag. A missing or false flag
     * throws with the message field; text that is not a JSON object throws JSONException. Only a
     * successful answer is written under the key.
     */
    private void cache(String key, String json) throws JSONException {
        JSONObject answer = new JSONObject(json);
        if (!answer.optBoolean("success")) {
            throw new IllegalStateException(answer.optString("message"));
        }
        new CacheWriter(context).handle(key, json);
    }
}
