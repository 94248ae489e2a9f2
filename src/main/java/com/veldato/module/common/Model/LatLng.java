package com.veldato.module.common.Model;

/**
 * The last known position (Constant.latLng): the location callbacks write it, the JS bridge hands it to pages.
 */
public class LatLng {
    public double latitude;
    public double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
