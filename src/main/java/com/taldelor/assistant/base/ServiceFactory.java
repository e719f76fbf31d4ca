/*
 * Creates API service instances from the shared RetrofitManager. The base URL is read from the
 * AppSettings key service_base_url on each call, with a fixed default as fallback.
 */
package com.taldelor.assistant.base;

import app.Request;
import com.taldelor.assistant.common.config.AppSettings;
import com.taldelor.assistant.network.RetrofitManager;
import com.taldelor.assistant.xsbasemodule.common.AppUtils;

public class ServiceFactory implements Request {

    @Override
    public <T> T createService(Class<T> clz) {
        return RetrofitManager.getInstance().getRetrofit(baseUrl(), null).create(clz);
    }

    public String baseUrl() {
        return AppSettings.get(AppUtils.getApp(), "service_base_url", "https://service.example/");
    }
}
