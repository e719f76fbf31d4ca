/*
 * Sets the header "type" to "Android" on every request sent by the client. header() replaces any
 * existing value with that name instead of adding a second one.
 */
package com.taldelor.assistant.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 添加通用的Type头。
 */
class TypeHeaderInterceptor implements Interceptor {

    final RetrofitManager manager;

    TypeHeaderInterceptor(RetrofitManager manager) {
        this.manager = manager;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // newBuilder copies the original request, so the URL, method and body are unchanged apart
        // from this header.
        builder.header("type", "Android");

        return chain.proceed(builder.build());
    }
}
