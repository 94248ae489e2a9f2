/*
 * Holds one statistics record for a person and makes it Parcelable: company and organisation, head
 * image, counts of articles, reads, likes and comments, a hot score with its sort value and type,
 * a stat date string and two boolean state flags. Instances come either from the no-argument
 * constructor plus setters or from a Parcel through CREATOR. writeToParcel and the Parcel
 * constructor share one order, id first and stat_date last, which differs from the order of the
 * field declarations. All eighteen fields take part in that round trip.
 */
package com.veldato.module.common.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class ReporterModel implements Parcelable {

    private String compid;
    private String compname;
    private int count_article;

    private int count_comment;
    private int count_like;
    private int count_read;
    private String headimg;
    private double hot_score;
    private int hot_score_sort;
    private int hot_type;
    private String org_name;
    private int org_type;
    /**
     * Kept as a string and passed through the parcel unparsed.
     */
    private String stat_date;
    private boolean state_list;
    private boolean state_mobile;
    private String usercode;
    private String username;

    /**
     * Declared apart from the other fields, yet it is the first value written to and read from the
     * parcel.
     */
    private String id;

    /**
     * Needed because declaring the Parcel constructor removes Java's implicit default constructor.
     * It leaves every field null, 0 or false.
     */
    public ReporterModel() {
    }

    public String getCompid() {
        return compid;
    }

    public String getCompname() {
        return compname;
    }

    public int getCount_article() {
        return count_article;
    }

    public int getCount_comment() {
        return count_comment;
    }

    public int getCount_like() {
        return count_like;
    }

    public int getCount_read() {
        return count_read;
    }

    public String getHeadimg() {
        return headimg;
    }

    public double getHot_score() {
        return hot_score;
    }

    public int getHot_score_sort() {
        return hot_score_sort;
    }

    public int getHot_type() {
        return hot_type;
    }

    public String getId() {
        return id;
    }

    public String getOrg_name() {
        return org_name;
    }

    public int getOrg_type() {
        return org_type;
    }

    public String getStat_date() {
        return stat_date;
    }

    public String getUsercode() {
        return usercode;
    }

    public String getUsername() {
        return username;
    }

    public boolean isState_list() {
        return state_list;
    }

    public boolean isState_mobile() {
        return state_mobile;
    }

    public void setCompid(String compid) {
        this.compid = compid;
    }

    public void setCompname(String compname) {
        this.compname = compname;
    }

    public void setCount_article(int count_article) {
        this.count_article = count_article;
    }

    public void setCount_comment(int count_comment) {
        this.count_comment = count_comment;
    }

    public void setCount_like(int count_like) {
        this.count_like = count_like;
    }

    public void setCount_read(int count_read) {
        this.count_read = count_read;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public void setHot_score(double hot_score) {
        this.hot_score = hot_score;
    }

    public void setHot_score_sort(int hot_score_sort) {
        this.hot_score_sort = hot_score_sort;
    }

    public void setHot_type(int hot_type) {
        this.hot_type = hot_type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public void setOrg_type(int org_type) {
        this.org_type = org_type;
    }

    public void setStat_date(String stat_date) {
        this.stat_date = stat_date;
    }

    public void setState_list(boolean state_list) {
        this.state_list = state_list;
    }

    public void setState_mobile(boolean state_mobile) {
        this.state_mobile = state_mobile;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(usercode);
        dest.writeString(compid);
        dest.writeString(compname);
        // Each boolean becomes one byte, 1 or 0, and is read back with != 0.
        dest.writeByte((byte) (state_list ? 1 : 0));
        dest.writeByte((byte) (state_mobile ? 1 : 0));
        dest.writeString(username);
        dest.writeString(headimg);
        dest.writeInt(org_type);
        dest.writeString(org_name);
        dest.writeInt(hot_type);
        dest.writeInt(count_article);
        dest.writeInt(count_read);
        dest.writeInt(count_like);
        dest.writeInt(count_comment);
        // Written with writeDouble so readDouble returns the full double value of hot_score
        // unchanged.
        dest.writeDouble(hot_score);
        dest.writeInt(hot_score_sort);
        dest.writeString(stat_date);
    }

    /**
     * Mirrors writeToParcel exactly. A new field must be added at the same position in both
     * methods, or later values shift.
     */
    public ReporterModel(Parcel in){
        id = in.readString();
        usercode = in.readString();
        compid = in.readString();
        compname = in.readString();
        state_list = in.readByte() != 0;
        state_mobile = in.readByte() != 0;
        username = in.readString();
        headimg = in.readString();
        org_type = in.readInt();
        org_name = in.readString();
        hot_type = in.readInt();
        count_article = in.readInt();
        count_read = in.readInt();
        count_like = in.readInt();
        count_comment = in.readInt();
        hot_score = in.readDouble();
        hot_score_sort = in.readInt();
        stat_date = in.readString();
    }

    /**
     * Android looks this field up by name when rebuilding ReporterModel objects, or arrays of
     * them, from a parcel.
     */
    public static final Creator<ReporterModel> CREATOR = new Creator<ReporterModel>() {
        @Override
        public ReporterModel createFromParcel(Parcel in) {
            return new ReporterModel(in);
        }

        @Override
        public ReporterModel[] newArray(int size) {
            return new ReporterModel[size];
        }
    };
}
