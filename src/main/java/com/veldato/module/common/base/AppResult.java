package com.veldato.module.common.base;

/**
 * The server's response envelope: {"status": true, "code": 200, "errormsg": null, "result": ...}.
 */
public class AppResult<T> {
    private boolean status;
    private int code;
    private String errormsg;
    private T result;

    public boolean isStatus() {
        return status;
    }

    public int getCode() {
        return code;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public T getResult() {
        return result;
    }
}
