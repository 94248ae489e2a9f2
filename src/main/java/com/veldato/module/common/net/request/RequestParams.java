package com.veldato.module.common.net.request;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Query parameters of a GET request (CommonRequest.createGetRequest joins them as k=v&k=v).
 */
public class RequestParams {

    public ConcurrentHashMap<String, String> urlParams = new ConcurrentHashMap<String, String>();

    public RequestParams() {
    }

    /** A null key or value is left out (a ConcurrentHashMap holds no nulls). */
    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }
}
