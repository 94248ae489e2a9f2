/*
 * Offers static helpers that turn a url, parameters and listener into a GET or POST request and
 * enqueue it on CommonOkHttpClient. Each call is also reported to ClickLogSession. One join-point
 * descriptor per method is built at class load, and every call makes a join point that carries its
 * three arguments and hands it to the aspect afterwards.
 */
package com.veldato.module.common.net;

import com.veldato.module.common.net.listener.DisposeDataHandle;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.module.common.net.request.CommonRequest;
import com.veldato.module.common.net.request.RequestParams;

import app.client.common.base.aspect.ClickLogSession;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import org.json.JSONObject;

public class RequestUtils {

  /**
   * Every call shares these descriptors. The static block fills them in before any method of the
   * class can run.
   */
  private static JoinPoint.StaticPart getRequestJoinPoint = null;
  private static JoinPoint.StaticPart postRequestJoinPoint = null;

  static {
    initJoinPoints();
  }

  private static void initJoinPoints() {
    Factory factory = new Factory("RequestUtils.java", RequestUtils.class);
    // The signature strings describe the real method: its name, declaring class, colon-separated
    // parameter types and names, and return type.
    getRequestJoinPoint = factory.makeSJP("method-execution",
        factory.makeMethodSig("9", "getRequest", "com.veldato.module.common.net.RequestUtils",
            "java.lang.String:com.veldato.module.common.net.request.RequestParams:com.veldato.module.common.net.listener.DisposeDataListener",
            "url:params:listener", "", "void"), 16);
    postRequestJoinPoint = factory.makeSJP("method-execution",
        factory.makeMethodSig("9", "postRequest", "com.veldato.module.common.net.RequestUtils",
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
    JoinPoint joinPoint = Factory.makeJP(getRequestJoinPoint, null, null, new Object[] { url, params, listener });
    try {
      CommonOkHttpClient.get(CommonRequest.createGetRequest(url, params),
          new DisposeDataHandle(listener));
    } finally {
      // This sits in finally, so the logging call happens even when building or enqueuing the
      // request throws. It runs once the request is queued, not when the response arrives.
      ClickLogSession.aspectOf().afterMethodExecution(joinPoint);
    }
  }

  /**
   * create the post request,and send the request.then
   * @param url 请求的url
   * @param params 请求的参数
   * @param listener    数据回调
   */
  public static void postRequest(String url, JSONObject params, DisposeDataListener listener) {
    JoinPoint joinPoint = Factory.makeJP(postRequestJoinPoint, null, null, new Object[] { url, params, listener });
    try {
      CommonOkHttpClient.post(CommonRequest.createPostRequest(url, params),
          new DisposeDataHandle(listener));
    } finally {
      ClickLogSession.aspectOf().afterMethodExecution(joinPoint);
    }
  }
}
