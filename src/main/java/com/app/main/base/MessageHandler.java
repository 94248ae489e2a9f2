package com.app.main.base;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler that forwards its messages to a BaseView it holds weakly, so a pending message does not
 * keep a finished screen alive.
 */
public class MessageHandler extends Handler {
    private final WeakReference<BaseView> viewRef;

    public MessageHandler(BaseView view) {
        this.viewRef = new WeakReference<>(view);
    }

    @Override
    public void handleMessage(Message msg) {
        BaseView view = viewRef.get();
        if (view != null) {
            view.handleMessage(msg);
        }
    }
}
