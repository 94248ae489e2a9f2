/*
 * Holds one person's profile fields, a list of label strings, timestamps and flags, and makes the
 * record Parcelable so Android can copy it between components. The Parcel constructor and
 * writeToParcel must handle the same twelve fields in the same order and with matching types,
 * because a Parcel stores values back to back with no names. Only six fields have getters and
 * setters. The other six, user_label, state, createtime, updatetime, compid and deleteflag,
 * survive a parcel round trip but have no accessors.
 */
package com.veldato.module.common.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PoliticsManModel implements Parcelable {
    private String userid;
    private String username;
    private String user_icon;
    private List<String> user_label_array;
    private String user_label;
    private String text_introduction;
    private int state;
    private long createtime;
    private long updatetime;
    private String compid;
    private boolean deleteflag;
    private int show_style;

    /**
     * Reads in exactly the order writeToParcel writes. Inserting or swapping one read shifts every
     * later value onto the wrong field.
     */
    public PoliticsManModel(Parcel in) {
        userid = in.readString();
        username = in.readString();
        user_icon = in.readString();
        // Pairs with writeStringList below; a null list written there is read back as null, not as
        // an empty list.
        user_label_array = in.createStringArrayList();
        user_label = in.readString();
        text_introduction = in.readString();
        state = in.readInt();
        createtime = in.readLong();
        updatetime = in.readLong();
        compid = in.readString();
        // Booleans travel as one byte, 1 or 0, and any nonzero byte reads as true.
        deleteflag = in.readByte() != 0;
        show_style = in.readInt();
    }

    /**
     * Android finds this public static field by name to rebuild instances, and newArray supplies
     * typed arrays of them.
     */
    public static final Creator<PoliticsManModel> CREATOR = new Creator<PoliticsManModel>() {
        @Override
        public PoliticsManModel createFromParcel(Parcel in) {
            return new PoliticsManModel(in);
        }

        @Override
        public PoliticsManModel[] newArray(int size) {
            return new PoliticsManModel[size];
        }
    };

    public int getShow_style() {
        return show_style;
    }

    public String getText_introduction() {
        return text_introduction;
    }

    public String getUser_icon() {
        return user_icon;
    }

    public List<String> getUser_label_array() {
        return user_label_array;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public void setShow_style(int show_style) {
        this.show_style = show_style;
    }

    public void setText_introduction(String text_introduction) {
        this.text_introduction = text_introduction;
    }

    public void setUser_icon(String user_icon) {
        this.user_icon = user_icon;
    }

    public void setUser_label_array(List<String> user_label_array) {
        this.user_label_array = user_label_array;
    }

    public void setUserid(String userid) {
        this.userid = userid;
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
        dest.writeString(userid);
        dest.writeString(username);
        dest.writeString(user_icon);
        dest.writeStringList(user_label_array);
        dest.writeString(user_label);
        dest.writeString(text_introduction);
        dest.writeInt(state);
        dest.writeLong(createtime);
        dest.writeLong(updatetime);
        dest.writeString(compid);
        dest.writeByte((byte) (deleteflag ? 1 : 0));
        dest.writeInt(show_style);
    }
}
