package com.veldato.module.common.net.listener;

/**
 * Callback of a request made through CommonOkHttpClient; both methods run on the main thread.
 * onSuccess gets the "result" of a successful envelope as JSON text, onFailure the error text.
 */
public interface DisposeDataListener {

    void onSuccess(String responseObj);

    void onFailure(String reasonObj);
}
