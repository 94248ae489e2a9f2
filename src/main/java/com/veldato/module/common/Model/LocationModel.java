/*
 * Holds a position as two address strings and a latitude/longitude pair of doubles, each stored
 * and returned unchanged.
 */
package com.veldato.module.common.Model;

/*
 * 定位
 */
public class LocationModel {
    private String bigAddress;   //街道地址信息
    /**
     * Both coordinates default to 0.0, so a model whose setters never ran cannot be told apart
     * from a real point at 0,0.
     */
    private double latitude;     //纬度
    private double longitude;    //经度
    private String smallAddress; //详细地址

    public String getBigAddress() {
        return bigAddress;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getSmallAddress() {
        return smallAddress;
    }

    public void setBigAddress(String bigAddress) {
        this.bigAddress = bigAddress;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setSmallAddress(String smallAddress) {
        this.smallAddress = smallAddress;
    }
}
