/*
 * Turns connectivity broadcasts into EventBus events. BaseActivity registers one per open screen,
 * and each posted NetworkChangeEvent reaches the screens' onNetworkChangeEvent.
 */
package com.veldato.module.common.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.greenrobot.eventbus.EventBus;

import app.event.NetworkChangeEvent;
import app.util.NetworkUtils;

/**
 * Registered for ConnectivityManager.CONNECTIVITY_ACTION; posts the new state as a
 * NetworkChangeEvent.
 */
public class NetWorkConnectChangedReceiver extends BroadcastReceiver {

    public NetWorkConnectChangedReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // The state is read from NetworkUtils when the broadcast arrives, not from the
            // intent's extras.
            EventBus.getDefault().post(new NetworkChangeEvent(NetworkUtils.isConnected()));
        }
    }
}
