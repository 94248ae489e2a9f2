// Stand-in for AMap location's AMapLocation (com.amap.api.location); not the library itself.
// A platform Location with the address names the map service adds (the client fills them from the
// nearest place; no place has an area here, so the AOI name stays empty).
package com.amap.api.location;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;

    String province = "";
    String city = "";
    String district = "";
    String poiName = "";
    String aoiName = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    /** A fix here always comes from a position the device reported, so it never fails. */
    public int getErrorCode() {
        return LOCATION_SUCCESS;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getAoiName() {
        return aoiName;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(getProvider());
        parcel.writeDouble(getLatitude());
        parcel.writeDouble(getLongitude());
        parcel.writeString(province);
        parcel.writeString(city);
        parcel.writeString(district);
        parcel.writeString(poiName);
        parcel.writeString(aoiName);
    }

    public static final Parcelable.Creator<AMapLocation> CREATOR = new Parcelable.Creator<AMapLocation>() {
        @Override
        public AMapLocation createFromParcel(Parcel in) {
            AMapLocation location = new AMapLocation(in.readString());
            location.setLatitude(in.readDouble());
            location.setLongitude(in.readDouble());
            location.province = in.readString();
            location.city = in.readString();
            location.district = in.readString();
            location.poiName = in.readString();
            location.aoiName = in.readString();
            return location;
        }

        @Override
        public AMapLocation[] newArray(int size) {
            return new AMapLocation[size];
        }
    };
}
