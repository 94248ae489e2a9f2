package com.veldato.module.common.net;

import android.util.Log;

import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.net.https.HttpsUtils;
import com.veldato.module.common.net.listener.DisposeDataHandle;
import com.veldato.module.common.net.response.CommonJsonCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import l.b0;
import l.e_2;
import l.i0.a_2;
import l.y;

public class CommonOkHttpClient {
    private static final int TIME_OUT = 30;
    private static y mOkHttpClient;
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
        y.b_2 okHttpBuilder = new y.b_2();
        a_2 loggingInterceptor = new a_2();
        loggingInterceptor.c(a_2.a_3.BODY);
        okHttpBuilder.e(TIME_OUT, TimeUnit.SECONDS)
                .n(TIME_OUT, TimeUnit.SECONDS)
                .s(TIME_OUT, TimeUnit.SECONDS).a(loggingInterceptor)
                .h(true)
                // only accept hosts that appear in one of the known addresses
                .j((hostName, sslSession) -> {
                    for (String s :hostList) {
                        if(s.contains(hostName))
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostName, sslSession);
                    }
                    Log.d("httpclient", "unknown hostname in zixun ==" +hostName);
                    return false;
                })
                .r(HttpsUtils.initSSLSocketFactory(), HttpsUtils.initTrustManager());

        mOkHttpClient = okHttpBuilder.c();
    }

    /**
     * 发送具体的HTTP请求
     */
    public static e_2 sendRequest(b0 request, CommonJsonCallback commonJsonCallback) {
        e_2 call = mOkHttpClient.a(request);
        call.k(commonJsonCallback);
        return call;
    }

    /**
     * 发送一个get请求
     */
    public static e_2 get(b0 request, DisposeDataHandle disposeDataHandle) {
        e_2 call = mOkHttpClient.a(request);
        call.k(new CommonJsonCallback(disposeDataHandle));
        return call;
    }

    /**
     * 发送一个post请求
     */
  public static e_2 post(b0 request, DisposeDataHandle disposeDataHandle) {
    e_2 call = mOkHttpClient.a(request);
    call.k(new CommonJsonCallback(disposeDataHandle));
    return call;
  }
}
