package com.app.main.listener;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.greenrobot.eventbus.EventBus;

import app.event.ShareResultEvent;

/**
 * Result listener of a QQ / QZone share: posts a ShareResultEvent so the open web page is told
 * whether the share went through. A cancelled share counts as not shared.
 */
public class ScanCallback implements IUiListener {
    @Override
    public void onComplete(Object response) {
        EventBus.getDefault().post(new ShareResultEvent(true));
    }

    @Override
    public void onError(UiError error) {
        EventBus.getDefault().post(new ShareResultEvent(false));
    }

    @Override
    public void onCancel() {
        EventBus.getDefault().post(new ShareResultEvent(false));
    }
}
