/*
 * Hands out Retrofit instances. Each new instance gets an OkHttp client with the type header and a
 * 5-second connect timeout, a null-body converter ahead of the given or Gson converter, and an
 * RxJava2 call adapter.
 */
package com.taldelor.assistant.network;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 服务端接口访问管理。
 *
 * 按 baseUrl 和解析器类型缓存 Retrofit 对象，以便重复使用；管理类本身使用静态内部类的单例模式创建。
 *
 */
public class RetrofitManager {

  private static class InstanceHolder {
    private static final RetrofitManager instance = new RetrofitManager();
  }

  public static RetrofitManager getInstance() {
    return InstanceHolder.instance;
  }

  /**
   * Shared by all callers of the singleton, and entries are never removed.
   */
  private static HashMap<String, Retrofit> retrofitCache = new HashMap<>();

  public Retrofit getRetrofit(String url, Converter.Factory factory) {

    // 按 baseUrl 和解析器类型分别缓存
    String key = factory == null ? url : url + factory.getClass().getName();
    Retrofit retrofit = retrofitCache.get(key);

    if (retrofit == null) {
      OkHttpClient.Builder builder = new OkHttpClient.Builder();
      builder.addInterceptor(new TypeHeaderInterceptor(this));

      // 设置请求超时时间为5秒。
      builder.connectTimeout(5, TimeUnit.SECONDS);

      // Converter order matters because Retrofit asks factories in the order they are added. The
      // null-body factory comes first and then delegates to the one after it.
      retrofit = new Retrofit.Builder()
              .client(builder.build())
              // 响应体为空时返回 null
              .addConverterFactory(new NullBodyConverterFactory())
              // 未指定解析器时使用 Gson。
              .addConverterFactory(factory == null ? GsonConverterFactory.create() : factory)
              .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
              .baseUrl(url)
              .build();

      retrofitCache.put(key, retrofit);
    }

    return retrofit;
  }

  private RetrofitManager() {}
}
