/*
 * Describes one listing under a city-wide channel type. It holds ids and type name, location,
 * money text, contact, business hours, media, audit status, a revocation flag, a view count, two
 * sort positions, a share URL and two string lists. It is Parcelable so whole listings can be
 * passed between Android components. writeToParcel and the Parcel constructor encode all
 * twenty-three fields in one fixed order: the boolean as a single byte and the lists as string
 * lists. The accessors store and return values unchecked, including the list references.
 */
package com.veldato.module.common.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CityWideChannelInfoModel implements Parcelable {

    private String infoid;
    private String typeid;
    private String type_name;
    private String name;
    private String address;
    private double latitude;
    private double longitude;
    /**
     * money, business_hours, publicity_video, explain and audit_reason start as "" rather than
     * null; a setter or a Parcel read can still set null.
     */
    private String money = "";
    private String linkman;
    private String linkphone;
    private String business_hours = "";
    private String publicity_video = "";
    private String explain = "";
    private long updatetime;
    private int audit_state;
    private String audit_reason = "";
    private boolean revocation;
    private int page_view;
    /**
     * Both sort fields start at -1 rather than 0, so an instance never given a sort value reports
     * -1, which stays distinct from a real position 0; values are stored as given, with no range
     * check.
     */
    private int type_sort = -1;
    private int info_sort = -1;
    private String share_url;
    /**
     * Both lists are null until set, and the getters return the stored list itself, so changes
     * made through a returned list show in this object.
     */
    private List<String> label_array;
    private List<String> publicity_pic_array;

    public String getAddress() {
        return address;
    }

    public String getAudit_reason() {
        return audit_reason;
    }

    public int getAudit_state() {
        return audit_state;
    }

    public String getBusiness_hours() {
        return business_hours;
    }

    public String getExplain() {
        return explain;
    }

    public int getInfo_sort() {
        return info_sort;
    }

    public String getInfoid() {
        return infoid;
    }

    public List<String> getLabel_array() {
        return label_array;
    }

    public double getLatitude() {
        return latitude;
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

    public String getMoney() {
        return money;
    }

    public String getName() {
        return name;
    }

    public int getPage_view() {
        return page_view;
    }

    public List<String> getPublicity_pic_array() {
        return publicity_pic_array;
    }

    public String getPublicity_video() {
        return publicity_video;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getType_name() {
        return type_name;
    }

    public int getType_sort() {
        return type_sort;
    }

    public String getTypeid() {
        return typeid;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public boolean isRevocation() {
        return revocation;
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

    public void setBusiness_hours(String business_hours) {
        this.business_hours = business_hours;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setInfo_sort(int info_sort) {
        this.info_sort = info_sort;
    }

    public void setInfoid(String infoid) {
        this.infoid = infoid;
    }

    public void setLabel_array(List<String> label_array) {
        this.label_array = label_array;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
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

    public void setMoney(String money) {
        this.money = money;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPage_view(int page_view) {
        this.page_view = page_view;
    }

    public void setPublicity_pic_array(List<String> publicity_pic_array) {
        this.publicity_pic_array = publicity_pic_array;
    }

    public void setPublicity_video(String publicity_video) {
        this.publicity_video = publicity_video;
    }

    public void setRevocation(boolean revocation) {
        this.revocation = revocation;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public void setType_sort(int type_sort) {
        this.type_sort = type_sort;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

    /**
     * Parcelable factory; createFromParcel calls the Parcel constructor, and newArray returns a
     * typed array of null slots.
     */
    public static final Creator<CityWideChannelInfoModel> CREATOR = new Creator<CityWideChannelInfoModel>() {
        @Override
        public CityWideChannelInfoModel createFromParcel(Parcel source) {
            return new CityWideChannelInfoModel(source);
        }

        @Override
        public CityWideChannelInfoModel[] newArray(int size) {
            return new CityWideChannelInfoModel[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are in the written data.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.infoid);
        dest.writeString(this.typeid);
        dest.writeString(this.type_name);
        dest.writeString(this.name);
        dest.writeString(this.address);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.money);
        dest.writeString(this.linkman);
        dest.writeString(this.linkphone);
        dest.writeString(this.business_hours);
        dest.writeString(this.publicity_video);
        dest.writeString(this.explain);
        dest.writeLong(this.updatetime);
        dest.writeInt(this.audit_state);
        dest.writeString(this.audit_reason);
        // revocation is stored as one byte, 1 for true and 0 for false; the reader turns any
        // nonzero byte back into true.
        dest.writeByte(this.revocation ? (byte) 1 : (byte) 0);
        dest.writeInt(this.page_view);
        dest.writeInt(this.type_sort);
        dest.writeInt(this.info_sort);
        dest.writeString(this.share_url);
        // writeStringList keeps a null list apart from an empty one, and the reader rebuilds each
        // with createStringArrayList, giving back null or a new ArrayList.
        dest.writeStringList(this.label_array);
        dest.writeStringList(this.publicity_pic_array);
    }

    /**
     * Leaves every field at its declared default, including -1 for both sort fields and "" for the
     * five optional strings.
     */
    public CityWideChannelInfoModel() {
    }

    /**
     * Reads in exactly the write order. For example, after audit_reason it takes one byte for
     * revocation, then three ints for page_view, type_sort and info_sort, so inserting a field in
     * only one of the two methods shifts every later read.
     */
    public CityWideChannelInfoModel(Parcel in) {
        this.infoid = in.readString();
        this.typeid = in.readString();
        this.type_name = in.readString();
        this.name = in.readString();
        this.address = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.money = in.readString();
        this.linkman = in.readString();
        this.linkphone = in.readString();
        this.business_hours = in.readString();
        this.publicity_video = in.readString();
        this.explain = in.readString();
        this.updatetime = in.readLong();
        this.audit_state = in.readInt();
        this.audit_reason = in.readString();
        this.revocation = in.readByte() != 0;
        this.page_view = in.readInt();
        this.type_sort = in.readInt();
        this.info_sort = in.readInt();
        this.share_url = in.readString();
        // Produces new list objects, so a rebuilt instance shares no list with the one that was
        // written.
        this.label_array = in.createStringArrayList();
        this.publicity_pic_array = in.createStringArrayList();
    }
}
