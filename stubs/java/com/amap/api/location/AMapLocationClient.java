// Stand-in for AMap location's AMapLocationClient (com.amap.api.location); not the library itself.
// Reports the device's position from the platform's location service: the last known fix at
// once, and later fixes as they come (only the first one with "once" set). Without a location
// permission, or with no provider on, nothing is reported.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

public class AMapLocationClient {
    private final LocationManager manager;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean reported;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        reported = false;
        try {
            Location last = null;
            for (String provider : manager.getProviders(true)) {
                Location known = manager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
                manager.requestLocationUpdates(provider, 1000L, 0f, updates, Looper.getMainLooper());
            }
            if (last != null) {
                report(last);
            }
        } catch (SecurityException e) {
            // no location permission: no position
        }
    }

    private void report(Location location) {
        if (reported && option.onceLocation) {
            return;
        }
        reported = true;
        if (option.onceLocation) {
            manager.removeUpdates(updates);
        }
        if (listener != null) {
            listener.onLocationChanged(new AMapLocation(location));
        }
    }

    public void onDestroy() {
        manager.removeUpdates(updates);
        listener = null;
    }
}
