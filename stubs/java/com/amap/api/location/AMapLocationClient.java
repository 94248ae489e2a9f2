// Stand-in for AMap location's AMapLocationClient (com.amap.api.location); not the library itself.
// Reports the device's position from the platform's location service: the last known fix at
// once, and later fixes as they come (only the first one with "once" set). Without a location
// permission, or with no provider on, nothing is reported. With "need address" set, the fix comes
// with the names of the nearest place that the place service (the setting "amap.search.url", its
// "around" search) knows within 3 km; without one, with no names.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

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
        AMapLocation fix = new AMapLocation(location);
        if (!option.needAddress) {
            deliver(fix);
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            nameNearestPlace(fix);
            main.post(() -> deliver(fix));
        }).start();
    }

    private void deliver(AMapLocation fix) {
        if (listener != null) {
            listener.onLocationChanged(fix);
        }
    }

    private static void nameNearestPlace(AMapLocation fix) {
        String service = System.getProperty("amap.search.url");
        try (InputStream in = new URL(new URL(service), "around?offset=1&location=" + fix.getLongitude() + ","
                + fix.getLatitude()).openStream()) {
            JSONObject place = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next())
                    .getJSONArray("pois").getJSONObject(0);
            fix.province = place.optString("pname");
            fix.city = place.optString("cityname");
            fix.district = place.optString("adname");
            fix.poiName = place.optString("name");
        } catch (Exception e) {
            // no place service, or no place near: the fix has no names
        }
    }

    public void onDestroy() {
        manager.removeUpdates(updates);
        listener = null;
    }
}
