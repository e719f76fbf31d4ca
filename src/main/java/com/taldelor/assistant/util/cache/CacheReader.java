/*
 * Loads a cached object by using its class's fully qualified name as the preference key and
 * parsing the stored JSON with Gson. This is the same key that CacheStore.getObject reads.
 */
package com.taldelor.assistant.util.cache;

import android.content.Context;

import com.google.gson.Gson;
import com.taldelor.assistant.xsbasemodule.common.Logger;
import com.taldelor.assistant.xsbasemodule.common.PrefUtil;

import java.util.Objects;

public class CacheReader {

    public static <T> T loadObject(Context context, Class<T> cls) {
        Objects.requireNonNull(cls);
        String name = cls.getName();
        String json = PrefUtil.getString(context, name);
        Logger.debug("cache out :key:" + name);
        return new Gson().fromJson(json, cls);
    }
}
