/*
 * Result handler that stores each key and value as a preference string and logs only the key.
 * CacheStore and LoginSession read these entries back.
 */
package com.taldelor.assistant.util.cache;

import android.content.Context;

import com.taldelor.assistant.xsbasemodule.common.Logger;
import com.taldelor.assistant.xsbasemodule.common.PrefUtil;

import app.model.ModelContract;

public class CacheWriter implements ModelContract.ResultHandler<String, String> {
    private final Context context;

    public CacheWriter(Context context) {
        this.context = context;
    }

    @Override
    public void handle(String key, String value) {
        PrefUtil.saveString(this.context, key, value);
        Logger.info("cache :key:" + key);
    }
}
