/*
 * Caches one UploadConfig per integer type in a static map and creates a default one the first
 * time a type is asked for.
 */
package com.weltetia.jdma.config;

import android.content.Context;
import android.util.SparseArray;

/**
 * 配置管理: one UploadConfig per config type, kept for the life of the process.
 */
public class ConfigManager {

    private static final SparseArray<UploadConfig> configs = new SparseArray<>();

    public static synchronized UploadConfig getConfig(int type) {
        UploadConfig config = configs.get(type);
        if (config == null) {
            config = new UploadConfig();
            configs.put(type, config);
        }
        return config;
    }

    /**
     * Returns the same cached object as getConfig(type); the context does not change the result.
     */
    public static UploadConfig getConfig(int type, Context context) {
        return getConfig(type);
    }
}
