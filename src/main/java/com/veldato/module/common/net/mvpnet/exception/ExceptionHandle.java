/*
 * Maps a Throwable to the text shown to the user by instanceof checks in a fixed order: server
 * errors keep their own message, and network, certificate, HTTP and parse failures get fixed
 * texts.
 */
package com.veldato.module.common.net.mvpnet.exception;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import retrofit2.HttpException;

/**
 * Turns an error of an Rx request into the message shown to the user.
 */
public class ExceptionHandle {

    /**
     * A single shared Companion, so callers write ExceptionHandle.Companion.handleException(e).
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {

        private Companion() {
        }

        public String handleException(Throwable e) {
            if (e instanceof ApiException) {
                String message = e.getMessage();
                // Shows the server's errormsg, and the generic unknown-error text when it is null.
                return message != null ? message : "未知错误";
            } else if (e instanceof SocketTimeoutException) {
                return "网络连接超时，请稍后重试";
            } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
                return "网络连接异常，请检查网络";
            } else if (e instanceof SSLException) {
                return "证书验证失败";
            } else if (e instanceof HttpException) {
                // The HTTP status goes into the text: a 500 reply gives "服务器异常（500）".
                return "服务器异常（" + ((HttpException) e).code() + "）";
            } else if (e instanceof JsonParseException) {
                return "数据解析错误";
            } else {
                // Any other Throwable, including a null one, which fails every instanceof check,
                // gets the generic text.
                return "未知错误";
            }
        }
    }
}
