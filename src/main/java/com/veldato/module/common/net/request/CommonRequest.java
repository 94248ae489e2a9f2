package com.veldato.module.common.net.request;

import android.net.Uri;

import com.veldato.module.common.Model.Constant;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;

import org.json.JSONObject;

/**
 * 请求报文封装类
 */
public class CommonRequest {
    /////////////////////////////////////////////////////////////////////////
    // Get 方法 请求的Request封装
    /////////////////////////////////////////////////////////////////////////
    public static Request createGetRequest(String url, RequestParams params) {
        // The "?" is always added and every pair ends in "&", so dropping the last character trims
        // either one. For example "u?a=1&b=2&" becomes "u?a=1&b=2", and with no params "u?"
        // becomes "u". Each value is percent-encoded (UTF-8), so "&", "=", "+", "#" and spaces stay in it.
        StringBuilder urlBuilder = new StringBuilder(url).append("?");
        if (params != null) {
            for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {
                urlBuilder.append(entry.getKey()).append("=").append(Uri.encode(entry.getValue())).append("&");
            }
        }
        // 去掉末尾多余的 "&" 或 "?"
        return new Request.Builder()
                .addHeader("appKey", Constant.appKey)
                .addHeader("token", Constant.usertoken)
                .url(urlBuilder.substring(0, urlBuilder.length() - 1))
                .get()
                .build();

    }

    /////////////////////////////////////////////////////////////////////////
    // Post 方法 请求的Request封装 Json格式
    /////////////////////////////////////////////////////////////////////////
    public static Request createPostRequest(String url, JSONObject params) {
        // params must be non-null. Constant.appKey and Constant.usertoken are read when each
        // request is built, so later changes only affect new requests.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());//这里该为application/json
        return new Request.Builder().addHeader("appKey", Constant.appKey).addHeader("token", Constant.usertoken).url(url).post(requestBody).build();
    }

}
