/*
 * Every service shares one OkHttpClient, built on first use with 30-second connect and read
 * timeouts. Each create call builds a new Retrofit around that client, which reads JSON with Gson
 * and returns RxJava 2 types. A base URL that has a path must end in a slash, or Retrofit's
 * builder throws.
 */
package com.briribex.cloud.retrofit

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit services of the Kdan Cloud servers.
 */
object RetrofitFactory {

    private val okHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    @JvmStatic
    fun <T> create(baseUrl: String, service: Class<T>): T = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(service)
}
