package com.veldato.module.common.net.listener;

/**
 * Carries the listener of one request to CommonJsonCallback. mClass may name the type the caller
 * wants; it is null when the caller parses the JSON text itself.
 */
public class DisposeDataHandle {
    public DisposeDataListener mListener = null;
    public Class<?> mClass = null;

    public DisposeDataHandle(DisposeDataListener listener) {
        this.mListener = listener;
    }
}
