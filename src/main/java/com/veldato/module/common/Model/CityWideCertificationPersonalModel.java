/*
 * Carries a person's certification submission (name, sex, birthday, identity card, contact and
 * location fields, plus audit state and audit reason) as a Parcelable so it can be passed between
 * Android components. The accessors store and return values directly. Serialisation is split
 * between writeToParcel and the Parcel constructor, which must handle the fifteen fields in the
 * same order and with the same types.
 */
package com.veldato.module.common.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class CityWideCertificationPersonalModel implements Parcelable {

    private String authid;
    private long updatetime;
    private String name;
    /**
     * Starts at 1, so a new instance reports 1 from getSex until it is set; a Parcel read
     * overwrites it with the written int.
     */
    private int sex = 1;
    private String birthday;
    private String identity_card_number;
    private String identity_card_photo;
    private String linkphone;
    private double latitude;
    private double longitude;
    private String address;
    /**
     * These three strings start as "", so a fresh instance never returns null from their getters,
     * though a setter or a Parcel read can still store null.
     */
    private String service_scope = "";
    private String explain = "";
    private int audit_state;
    private String audit_reason = "";

    public String getAddress() {
        return address;
    }

    public String getAudit_reason() {
        return audit_reason;
    }

    public int getAudit_state() {
        return audit_state;
    }

    public String getAuthid() {
        return authid;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getExplain() {
        return explain;
    }

    public String getIdentity_card_number() {
        return identity_card_number;
    }

    public String getIdentity_card_photo() {
        return identity_card_photo;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getLinkphone() {
        return linkphone;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getService_scope() {
        return service_scope;
    }

    public int getSex() {
        return sex;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAudit_reason(String audit_reason) {
        this.audit_reason = audit_reason;
    }

    public void setAudit_state(int audit_state) {
        this.audit_state = audit_state;
    }

    public void setAuthid(String authid) {
        this.authid = authid;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setIdentity_card_number(String identity_card_number) {
        this.identity_card_number = identity_card_number;
    }

    public void setIdentity_card_photo(String identity_card_photo) {
        this.identity_card_photo = identity_card_photo;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLinkphone(String linkphone) {
        this.linkphone = linkphone;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setService_scope(String service_scope) {
        this.service_scope = service_scope;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }


    /**
     * Factory required by the Parcelable contract; createFromParcel delegates to the Parcel
     * constructor, and newArray allocates a typed array of the given size with null slots.
     */
    public static final Creator<CityWideCertificationPersonalModel> CREATOR = new Creator<CityWideCertificationPersonalModel>() {
        @Override
        public CityWideCertificationPersonalModel createFromParcel(Parcel source) {
            return new CityWideCertificationPersonalModel(source);
        }

        @Override
        public CityWideCertificationPersonalModel[] newArray(int size) {
            return new CityWideCertificationPersonalModel[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.authid);
        dest.writeLong(this.updatetime);
        dest.writeString(this.name);
        dest.writeInt(this.sex);
        dest.writeString(this.birthday);
        dest.writeString(this.identity_card_number);
        dest.writeString(this.identity_card_photo);
        dest.writeString(this.linkphone);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.address);
        dest.writeString(this.service_scope);
        dest.writeString(this.explain);
        dest.writeInt(this.audit_state);
        dest.writeString(this.audit_reason);
    }

    /**
     * Keeps the declared defaults: sex is 1, the three optional strings are "", the other numbers
     * are 0 and the remaining strings are null.
     */
    public CityWideCertificationPersonalModel() {
    }

    /**
     * Mirrors writeToParcel step for step. Adding a field means putting it at the same position in
     * both methods; otherwise every later read returns the wrong data, for example a readInt meant
     * for sex landing on birthday's string bytes.
     */
    public CityWideCertificationPersonalModel(Parcel in) {
        this.authid = in.readString();
        this.updatetime = in.readLong();
        this.name = in.readString();
        this.sex = in.readInt();
        this.birthday = in.readString();
        this.identity_card_number = in.readString();
        this.identity_card_photo = in.readString();
        this.linkphone = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.address = in.readString();
        this.service_scope = in.readString();
        this.explain = in.readString();
        this.audit_state = in.readInt();
        this.audit_reason = in.readString();
    }
}
