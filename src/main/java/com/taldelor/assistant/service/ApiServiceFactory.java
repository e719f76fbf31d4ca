/*
 * Turns a Retrofit service interface into a working implementation using RetrofitManager's cached
 * Retrofit for that URL and converter factory. Repeated calls with the same arguments therefore
 * share one HTTP client.
 */
package com.taldelor.assistant.service;

import com.taldelor.assistant.network.RetrofitManager;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * API服务接口类
 *
 * 根据具体的服务接口定义代理类。
 * 例：
 *
 * GunServiceApi gunServiceApi = ApiServiceFactory.createService(url,
 * GunServiceApi.class,
 * GsonConverterFactory.create());
 *
 */
public class ApiServiceFactory {

  /**
   * 该方法可用于动态生成retrofit请求实例。
   *
   * @param url api接口的域名。
   * @param service 返回retrofit接口的定义。
   * @param factory 返回结果的解析算法。
   * @param <T> retrofit接口的数据类型。
   * @return retrofit接口的实现类。
   */
  public static <T> T createService(String url, Class<T> service, Converter.Factory factory) {
    RetrofitManager manager = RetrofitManager.getInstance();
    Retrofit retrofit = manager.getRetrofit(url, factory);
    // Each call returns a fresh proxy for the interface; only the underlying Retrofit instance is
    // reused.
    return retrofit.create(service);
  }
}
