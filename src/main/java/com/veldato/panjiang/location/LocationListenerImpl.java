package com.veldato.panjiang.location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import org.greenrobot.eventbus.EventBus;

/**
 * Hands each AMap location result to EventBus, where the screens that asked for a position
 * (weather on the services tab, the H5 location bridge) pick it up.
 */
public class LocationListenerImpl implements AMapLocationListener {

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            EventBus.getDefault().post(aMapLocation);
        }
    }
}
