/*
 * Lazily builds one Retrofit instance against BuildConfig.BASE_URL, converting bodies with the
 * shared Gson from CommUtil and adapting calls to RxJava 2 types, then creates service interfaces
 * from it.
 */
package com.rallevel.wuknowledge.net;

import android.content.Context;

import com.rallevel.wuknowledge.BuildConfig;
import com.rallevel.wuknowledge.utils.CommUtil;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 实例，请求 BuildConfig.BASE_URL
 */
public class RetrofitUtils {
    private static RetrofitUtils instance;
    private final Retrofit retrofit;

    private RetrofitUtils(Context context) {
        retrofit = new Retrofit.Builder()
                .baseUrl(BuildConfig.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(CommUtil.getGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * synchronized so concurrent first calls build only one instance; every later call returns
     * that instance and ignores the context passed.
     */
    public static synchronized RetrofitUtils getInstance(Context context) {
        if (instance == null) {
            // The application context is taken so the singleton does not hold on to an activity
            // for the life of the process.
            instance = new RetrofitUtils(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Service methods must use return types the RxJava 2 adapter handles and body types Gson can
     * map, or Retrofit rejects them.
     */
    public <T> T createInterface(Class<T> service) {
        return retrofit.create(service);
    }
}
