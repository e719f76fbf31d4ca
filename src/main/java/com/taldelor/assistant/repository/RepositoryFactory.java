/*
 * Static entry point for DataRepository, whose constructor is package-private; each call returns a
 * new instance.
 */
package com.taldelor.assistant.repository;

import android.content.Context;

/**
 * Makes the data repository for a context.
 */
public final class RepositoryFactory {

    private RepositoryFactory() {
    }

    public static DataRepository create(Context context) {
        return new DataRepository(context);
    }
}
