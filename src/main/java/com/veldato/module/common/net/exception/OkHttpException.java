package com.veldato.module.common.net.exception;

/**
 * A failed request: ecode is the error kind (CommonJsonCallback's NETWORK_ERROR, JSON_ERROR,
 * OTHER_ERROR), emsg the cause (an exception or a message).
 */
public class OkHttpException extends Exception {
    private static final long serialVersionUID = 1L;

    private final int ecode;
    private final Object emsg;

    public OkHttpException(int ecode, Object emsg) {
        this.ecode = ecode;
        this.emsg = emsg;
    }

    public int getEcode() {
        return ecode;
    }

    public Object getEmsg() {
        return emsg;
    }
}
