/*
 * Holds one shared OkHttpClient, built once in a static initializer, and sends requests through it
 * asynchronously. The initializer fills hostList first and then builds the client, because the
 * hostname check reads that list. The client gets 30-second timeouts, follows redirects, and logs
 * full bodies only in debug builds. Each send method wraps the request in a Call and enqueues it,
 * so the callback runs off the calling thread. It then returns the Call so the caller can cancel
 * it.
 */
package com.veldato.module.common.net;

import android.util.Log;

import app.util.ContextHolder;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.net.https.HttpsUtils;
import com.veldato.module.common.net.listener.DisposeDataHandle;
import com.veldato.module.common.net.response.CommonJsonCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.Request;
import okhttp3.Call;
import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.OkHttpClient;

public class CommonOkHttpClient {
    private static final int TIME_OUT = 30;
    private static OkHttpClient mOkHttpClient;
    private static List<String> hostList = new ArrayList<String>();

    /**
     * 为我们的Client去设置统一的参数
     */

    static {
        hostList.add(Constant.domainName);
        hostList.add(Constant.domainNameTest);

        hostList.add(Constant.wenzhengUrl);
        hostList.add(Constant.topicUrl);
        hostList.add(Constant.squareUrl);
        hostList.add(Constant.exposureUrl);
        hostList.add(Constant.gangchangUrl);
        hostList.add(Constant.huatiUrl);


        hostList.add(Constant.WXPAY_DNS);
        hostList.add(Constant.WENZHENG_DNS);
        hostList.add(Constant.WENZHENG_DNS_T);
        hostList.add(Constant.REDIRECT_URL);
        hostList.add(Constant.shareURL);
        hostList.add("http://203.0.113.80:8080/");
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(ContextHolder.isDebug()
                ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        okHttpBuilder.connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.SECONDS).addInterceptor(loggingInterceptor)
                .followRedirects(true)
                // only accept hosts that appear in one of the known addresses
                .hostnameVerifier((hostName, sslSession) -> {
                    for (String s :hostList) {
                        // This is a substring match. The first entry that contains the host hands
                        // the decision to the platform's default verifier, so the certificate name
                        // check still applies. A host found in no entry is logged and rejected.
                        if(s.contains(hostName))
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostName, sslSession);
                    }
                    Log.d("httpclient", "unknown hostname in zixun ==" +hostName);
                    return false;
                })
                .sslSocketFactory(HttpsUtils.getSslSocketFactory(), HttpsUtils.initTrustManager());

        mOkHttpClient = okHttpBuilder.build();
    }

    /**
     * 发送具体的HTTP请求
     */
    public static Call sendRequest(Request request, CommonJsonCallback commonJsonCallback) {
        // Unlike get and post, this takes a callback the caller has built instead of making a
        // CommonJsonCallback from a handle.
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(commonJsonCallback);
        return call;
    }

    /**
     * 发送一个get请求
     */
    public static Call get(Request request, DisposeDataHandle disposeDataHandle) {
        // get and post have the same body, since the HTTP method comes from the Request the caller
        // passes in.
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new CommonJsonCallback(disposeDataHandle));
        return call;
    }

    /**
     * 发送一个post请求
     */
  public static Call post(Request request, DisposeDataHandle disposeDataHandle) {
    Call call = mOkHttpClient.newCall(request);
    call.enqueue(new CommonJsonCallback(disposeDataHandle));
    return call;
  }
}
