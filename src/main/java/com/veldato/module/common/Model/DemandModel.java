/*
 * Describes one demand item as a Serializable bean: permission flags, counters, text, media and
 * share links, two timestamps, and the current user's collect and like state. Each field has a
 * plain getter and setter with no checks; primitives read 0 or false and object fields read null
 * when never set. Being Serializable lets an instance be written whole, which also needs whatever
 * sits in the two Object-typed fields to be serializable, or writing throws
 * NotSerializableException.
 */
package com.veldato.module.common.Model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it, and older serialized instances then fail to read back.
 */
public class DemandModel implements Serializable {
    /**
     * The four allow flags are independent primitive booleans; any that are unset read false.
     */
    private boolean allow_collect;
    private boolean allow_comment;
    private boolean allow_like;
    private boolean allow_share;
    private String author;
    /**
     * Typed Object, so it holds whatever value is assigned, with no structure implied; callers
     * must check its runtime type before casting.
     */
    private Object channelList;
    /**
     * Counters are int, so a count above 2147483647 cannot be held.
     */
    private int commentNumber;
    private String compid;
    private int count_play;
    private String cover_photo;
    /**
     * Timestamps are long with no unit fixed here; an unset one reads 0.
     */
    private long createtime;
    /**
     * deleteflag and top are only stored flags; nothing in this class filters or orders items by
     * them.
     */
    private boolean deleteflag;
    private String desc;
    private String digest;
    private String from_articleid;
    private String from_source;
    private int likeNumber;
    /**
     * Also typed Object, so it needs the same runtime type check as channelList before casting.
     */
    private Object oreder;
    /**
     * play_url and share_url are kept as the strings given, with no scheme or format check.
     */
    private String play_url;
    private String share_url;
    /**
     * Plain int that reads 0 when unset; no range or meaning is enforced here.
     */
    private int state;
    private String title;
    private boolean top;
    private long updatetime;
    private String videoid;
    /**
     * whetherCollect and whetherLike start false and change only through their setters.
     */
    private boolean whetherCollect;
    private boolean whetherLike;

    public String getAuthor() {
        return this.author;
    }

    public Object getChannelList() {
        return this.channelList;
    }

    public int getCommentNumber() {
        return this.commentNumber;
    }

    public String getCompid() {
        return this.compid;
    }

    public int getCount_play() {
        return this.count_play;
    }

    public String getCover_photo() {
        return this.cover_photo;
    }

    public long getCreatetime() {
        return this.createtime;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getDigest() {
        return this.digest;
    }

    public String getFrom_articleid() {
        return this.from_articleid;
    }

    public String getFrom_source() {
        return this.from_source;
    }

    public int getLikeNumber() {
        return this.likeNumber;
    }

    public Object getOreder() {
        return this.oreder;
    }

    public String getPlay_url() {
        return this.play_url;
    }

    public String getShare_url() {
        return this.share_url;
    }

    public int getState() {
        return this.state;
    }

    public String getTitle() {
        return this.title;
    }

    public long getUpdatetime() {
        return this.updatetime;
    }

    public String getVideoid() {
        return this.videoid;
    }

    public boolean isAllow_collect() {
        return this.allow_collect;
    }

    public boolean isAllow_comment() {
        return this.allow_comment;
    }

    public boolean isAllow_like() {
        return this.allow_like;
    }

    public boolean isAllow_share() {
        return this.allow_share;
    }

    public boolean isDeleteflag() {
        return this.deleteflag;
    }

    public boolean isTop() {
        return this.top;
    }

    public boolean isWhetherCollect() {
        return this.whetherCollect;
    }

    public boolean isWhetherLike() {
        return this.whetherLike;
    }

    public void setAllow_collect(boolean allow_collect) {
        this.allow_collect = allow_collect;
    }

    public void setAllow_comment(boolean allow_comment) {
        this.allow_comment = allow_comment;
    }

    public void setAllow_like(boolean allow_like) {
        this.allow_like = allow_like;
    }

    public void setAllow_share(boolean allow_share) {
        this.allow_share = allow_share;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setChannelList(Object channelList) {
        this.channelList = channelList;
    }

    public void setCommentNumber(int commentNumber) {
        this.commentNumber = commentNumber;
    }

    public void setCompid(String compid) {
        this.compid = compid;
    }

    public void setCount_play(int count_play) {
        this.count_play = count_play;
    }

    public void setCover_photo(String cover_photo) {
        this.cover_photo = cover_photo;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public void setDeleteflag(boolean deleteflag) {
        this.deleteflag = deleteflag;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public void setFrom_articleid(String from_articleid) {
        this.from_articleid = from_articleid;
    }

    public void setFrom_source(String from_source) {
        this.from_source = from_source;
    }

    public void setLikeNumber(int likeNumber) {
        this.likeNumber = likeNumber;
    }

    public void setOreder(Object oreder) {
        this.oreder = oreder;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public void setWhetherCollect(boolean whetherCollect) {
        this.whetherCollect = whetherCollect;
    }

    public void setWhetherLike(boolean whetherLike) {
        this.whetherLike = whetherLike;
    }
}
