/*
 * Carries a correspondent application: contact fields, the reason, the attachment url and name,
 * and an audit status. It implements Parcelable by writing the eight strings and then the int in
 * one fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that
 * same order. The public no-arg constructor lets JSON mapping build it, and audit_status has a
 * getter but no setter.
 */
package com.veldato.module.common.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user's correspondent application (app/CorrespondentApply/getInfo), Parcelable so the status
 * screen can hand it to the edit form. audit_status 0 means submitted and waiting.
 */
public class ApplyReporterModel implements Parcelable {
    private String name;
    private String phone;
    private String email;
    private String work_company;
    private String address;
    private String apply_reason;
    private String enclosure_url;
    private String enclosure_name;
    /**
     * With no setter, only JSON mapping or the parcel constructor gives this a value.
     */
    private int audit_status;

    public ApplyReporterModel() {
    }

    /**
     * Reads must match writeToParcel field for field, because adding a field to only one side
     * shifts every later read, for example reading a string where the int sits.
     */
    protected ApplyReporterModel(Parcel in) {
        name = in.readString();
        phone = in.readString();
        email = in.readString();
        work_company = in.readString();
        address = in.readString();
        apply_reason = in.readString();
        enclosure_url = in.readString();
        enclosure_name = in.readString();
        audit_status = in.readInt();
    }

    /**
     * This write order defines the parcel layout, with audit_status last as an int.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeString(work_company);
        dest.writeString(address);
        dest.writeString(apply_reason);
        dest.writeString(enclosure_url);
        dest.writeString(enclosure_name);
        dest.writeInt(audit_status);
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR by name to rebuild the object; newArray creates typed
     * arrays when a list of these is unparcelled.
     */
    public static final Creator<ApplyReporterModel> CREATOR = new Creator<ApplyReporterModel>() {
        @Override
        public ApplyReporterModel createFromParcel(Parcel in) {
            return new ApplyReporterModel(in);
        }

        @Override
        public ApplyReporterModel[] newArray(int size) {
            return new ApplyReporterModel[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWork_company() {
        return work_company;
    }

    public void setWork_company(String work_company) {
        this.work_company = work_company;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getApply_reason() {
        return apply_reason;
    }

    public void setApply_reason(String apply_reason) {
        this.apply_reason = apply_reason;
    }

    public String getEnclosure_url() {
        return enclosure_url;
    }

    public void setEnclosure_url(String enclosure_url) {
        this.enclosure_url = enclosure_url;
    }

    public String getEnclosure_name() {
        return enclosure_name;
    }

    public void setEnclosure_name(String enclosure_name) {
        this.enclosure_name = enclosure_name;
    }

    public int getAudit_status() {
        return audit_status;
    }
}
