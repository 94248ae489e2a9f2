package com.app.main.base;

import android.os.Message;

/**
 * A screen that handles the messages of its MessageHandler.
 */
public interface BaseView {
    void handleMessage(Message msg);
}
