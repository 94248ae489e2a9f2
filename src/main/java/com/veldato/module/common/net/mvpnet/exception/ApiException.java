package com.veldato.module.common.net.mvpnet.exception;

/**
 * The server answered with status false: the message is its errormsg, code its code.
 */
public class ApiException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    private final int code;

    public ApiException(Throwable cause, int code) {
        super(cause.getMessage(), cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
