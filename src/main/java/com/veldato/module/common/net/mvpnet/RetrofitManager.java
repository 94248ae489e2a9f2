/*
 * Hands out one shared UploadService and rebuilds it with a new OkHttpClient whenever Constant.URL
 * differs from the address it was built on. Each client has 30-second timeouts, an interceptor
 * that adds the appKey and token headers, body logging in debug builds, and TLS and host checks
 * from HttpsUtils.
 */
package com.veldato.module.common.net.mvpnet;

import com.app.common.core.api.UploadService;
import app.util.ContextHolder;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.net.https.HttpsUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service on Constant.URL when first asked for it, and again after the base
 * address has changed (SetPathActivity switches the environment at run time). Every request
 * carries the appKey and the current token, like CommonRequest's.
 */
public final class RetrofitManager {

    public static final RetrofitManager INSTANCE = new RetrofitManager();

    private static final int TIME_OUT = 30;

    private UploadService service;
    /**
     * The address the current service was built with; comparing it with Constant.URL shows when to
     * rebuild.
     */
    private String baseUrl;

    private RetrofitManager() {
    }

    /**
     * Synchronized, so concurrent first calls or an environment switch build the service once, not
     * twice.
     */
    public synchronized UploadService getService() {
        // Example: after the environment changes Constant.URL, the next call sees a mismatch and
        // builds the service on the new address.
        if (service == null || !Constant.URL.equals(baseUrl)) {
            baseUrl = Constant.URL;
            service = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(createClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(UploadService.class);
        }
        return service;
    }

    private static OkHttpClient createClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Body logging only in debug builds; otherwise nothing is logged.
        logging.setLevel(ContextHolder.isDebug()
                ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        return new OkHttpClient.Builder()
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Reads Constant at each request, so a new token applies without a
                        // rebuild; a null token is sent as an empty header, and header() replaces
                        // any value the call set.
                        Request request = chain.request().newBuilder()
                                .header("appKey", Constant.appKey)
                                .header("token", Constant.usertoken == null ? "" : Constant.usertoken)
                                .build();
                        return chain.proceed(request);
                    }
                })
                .addInterceptor(logging)
                .sslSocketFactory(HttpsUtils.getSslSocketFactory(), HttpsUtils.initTrustManager())
                .hostnameVerifier(HttpsUtils.getHostnameVerifier())
                .build();
    }
}
