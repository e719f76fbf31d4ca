/*
 * Reads cached preference strings: getRaw returns the string stored under a key, and getObject
 * parses the value keyed by a class name into that class with Gson. CacheWriter.handle writes the
 * strings these methods read back when keys match.
 */
package com.taldelor.assistant.util.cache;

import android.content.Context;

import com.google.gson.Gson;
import com.taldelor.assistant.xsbasemodule.common.Logger;
import com.taldelor.assistant.xsbasemodule.common.PrefUtil;

import app.model.ModelContract;

public class CacheStore implements ModelContract.ResultHandler<String, String> {
    private final Context context;

    public CacheStore(Context context) {
        this.context = context;
    }

    public <T> T getObject(Class<T> cls) {
        // The key is getName(), e.g. com.taldelor.assistant.data.bean.UserResult, so writers must
        // use the same fully qualified name.
        String raw = getRaw(cls.getName());
        return new Gson().fromJson(raw, cls);
    }

    public String getRaw(String key) {
        String value = PrefUtil.getString(this.context, key);
        Logger.debug("cache out :key:" + key);
        return value;
    }

    @Override
    public void handle(String key, String value) {
    }
}
