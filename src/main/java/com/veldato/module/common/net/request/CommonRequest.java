package com.veldato.module.common.net.request;

import com.veldato.module.common.Model.Constant;

import java.util.Map;

import l.b0;
import l.c0;
import l.w;

import org.json.JSONObject;

/**
 * 请求报文封装类
 */
public class CommonRequest {
    /////////////////////////////////////////////////////////////////////////
    // Get 方法 请求的Request封装
    /////////////////////////////////////////////////////////////////////////
    public static b0 createGetRequest(String url, RequestParams params) {
        // The "?" is always added and every pair ends in "&", so dropping the last character trims
        // either one. For example "u?a=1&b=2&" becomes "u?a=1&b=2", and with no params "u?"
        // becomes "u".
        StringBuilder urlBuilder = new StringBuilder(url).append("?");
        if (params != null) {
            for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {
                urlBuilder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
        }
        // 去掉末尾多余的 "&" 或 "?"
        return new b0.a_2()
                .a("appKey", Constant.appKey)
                .a("token", Constant.usertoken)
                .m(urlBuilder.substring(0, urlBuilder.length() - 1))
                .f()
                .b();

    }

    /////////////////////////////////////////////////////////////////////////
    // Post 方法 请求的Request封装 Json格式
    /////////////////////////////////////////////////////////////////////////
    public static b0 createPostRequest(String url, JSONObject params) {
        // params must be non-null. Constant.appKey and Constant.usertoken are read when each
        // request is built, so later changes only affect new requests.
        c0 requestBody = c0.create(w.d("application/json; charset=utf-8"), params.toString());//这里该为application/json
        return new b0.a_2().a("appKey", Constant.appKey).a("token", Constant.usertoken).m(url).k(requestBody).b();
    }

}
