package com.veldato.module.common.net;

import com.veldato.module.common.net.listener.DisposeDataHandle;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.module.common.net.request.CommonRequest;
import com.veldato.module.common.net.request.RequestParams;

import e.k.a.a.b.c_2;

import n.a.a.a_2;
import n.a.b.b.b_2;

import org.json.JSONObject;

public class RequestUtils {

  private static a_2.a_3 getRequestJoinPoint = null;
  private static a_2.a_3 postRequestJoinPoint = null;

  static {
    initJoinPoints();
  }

  private static void initJoinPoints() {
    b_2 factory = new b_2("RequestUtils.java", RequestUtils.class);
    getRequestJoinPoint = factory.h("method-execution",
        factory.g("9", "getRequest", "com.veldato.module.common.net.RequestUtils",
            "java.lang.String:com.veldato.module.common.net.request.RequestParams:com.veldato.module.common.net.listener.DisposeDataListener",
            "url:params:listener", "", "void"), 16);
    postRequestJoinPoint = factory.h("method-execution",
        factory.g("9", "postRequest", "com.veldato.module.common.net.RequestUtils",
            "java.lang.String:org.json.JSONObject:com.veldato.module.common.net.listener.DisposeDataListener",
            "url:params:listener", "", "void"), 23);
  }

  /**
   * create the get request,and send the request.then
   *
   * @param url 请求的url
   * @param params 请求的参数
   * @param listener 数据回调
   */
  public static void getRequest(String url, RequestParams params, DisposeDataListener listener) {
    a_2 joinPoint = b_2.e(getRequestJoinPoint, null, null, new Object[] { url, params, listener });
    try {
      CommonOkHttpClient.get(CommonRequest.createGetRequest(url, params),
          new DisposeDataHandle(listener));
    } finally {
      c_2.b().e(joinPoint);
    }
  }

  /**
   * create the post request,and send the request.then
   * @param url 请求的url
   * @param params 请求的参数
   * @param listener    数据回调
   */
  public static void postRequest(String url, JSONObject params, DisposeDataListener listener) {
    a_2 joinPoint = b_2.e(postRequestJoinPoint, null, null, new Object[] { url, params, listener });
    try {
      CommonOkHttpClient.post(CommonRequest.createPostRequest(url, params),
          new DisposeDataHandle(listener));
    } finally {
      c_2.b().e(joinPoint);
    }
  }
}
