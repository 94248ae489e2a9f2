/*
 * Carries a company's certification submission (identity, licence photo, legal person, contact and
 * location fields, plus an audit state and audit reason) and, as a Parcelable, can be passed
 * between Android components. The getters and setters store and return values directly, with no
 * checks. writeToParcel and the Parcel constructor form a pair: the constructor must read each
 * field back in exactly the order and type that writeToParcel wrote it, so the two lists have to
 * be edited together. The platform uses CREATOR to rebuild instances from a Parcel and to allocate
 * arrays of this type.
 */
package com.veldato.module.common.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class CityWideCertificationCompanyModel implements Parcelable {

    private String authid;
    private long updatetime;
    private String name;
    private String unified_credit_code;

    private String business_license_photo;

    private String legal_person;
    private String identity_card_number;
    private String identity_card_photo;
    private String linkman;
    private String linkphone;
    private double latitude;
    private double longitude;
    private String address;
    /**
     * The optional text fields service_scope, explain and audit_reason start as "" rather than
     * null, so a freshly built instance returns "" from their getters; a setter or a Parcel read
     * can still put null in.
     */
    private String service_scope = "";
    private String explain = "";
    /**
     * Plain int with no range check; it stays 0 until a setter or a Parcel read assigns it.
     */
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


    public String getBusiness_license_photo() {
        return business_license_photo;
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

    public String getLegal_person() {
        return legal_person;
    }

    public String getLinkman() {
        return linkman;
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

    public String getUnified_credit_code() {
        return unified_credit_code;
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


    public void setBusiness_license_photo(String business_license_photo) {
        this.business_license_photo = business_license_photo;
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

    public void setLegal_person(String legal_person) {
        this.legal_person = legal_person;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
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

    public void setUnified_credit_code(String unified_credit_code) {
        this.unified_credit_code = unified_credit_code;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }


    /**
     * Static factory that the Parcelable contract requires: createFromParcel hands the Parcel to
     * the Parcel constructor below, and newArray returns a typed array of the given size with null
     * slots.
     */
    public static final Creator<CityWideCertificationCompanyModel> CREATOR = new Creator<CityWideCertificationCompanyModel>() {
        @Override
        public CityWideCertificationCompanyModel createFromParcel(Parcel source) {
            return new CityWideCertificationCompanyModel(source);
        }

        @Override
        public CityWideCertificationCompanyModel[] newArray(int size) {
            return new CityWideCertificationCompanyModel[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the parcel.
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
        dest.writeString(this.unified_credit_code);
        dest.writeString(this.business_license_photo);
        dest.writeString(this.legal_person);
        dest.writeString(this.identity_card_number);
        dest.writeString(this.identity_card_photo);
        dest.writeString(this.linkman);
        dest.writeString(this.linkphone);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.address);
        dest.writeString(this.service_scope);
        dest.writeString(this.explain);
        // audit_state sits as a full int between two strings, so the reader must call readInt at
        // exactly this position.
        dest.writeInt(this.audit_state);
        dest.writeString(this.audit_reason);
    }

    /**
     * Leaves every field at its declared default: "" for the three optional strings, 0 for the
     * numbers and null for the other strings.
     */
    public CityWideCertificationCompanyModel() {
    }

    /**
     * Reads the fields back in the same sequence and with the same types as writeToParcel: string,
     * long, then strings. A mismatch such as swapping the updatetime and name steps would make
     * readLong consume string bytes and shift every later field.
     */
    public CityWideCertificationCompanyModel(Parcel in) {
        this.authid = in.readString();
        this.updatetime = in.readLong();
        this.name = in.readString();
        this.unified_credit_code = in.readString();

        this.business_license_photo = in.readString();

        this.legal_person = in.readString();
        this.identity_card_number = in.readString();
        this.identity_card_photo = in.readString();
        this.linkman = in.readString();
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
