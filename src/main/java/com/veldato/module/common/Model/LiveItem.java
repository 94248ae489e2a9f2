/*
 * Holds one list entry as a serializable bean of plain fields: string identifiers, names and URLs,
 * four long timestamps, a play count, four allow_ flags, a state code, and per-entry values for
 * pinning, likes, comments and collection. Every getter returns its field and every setter
 * overwrites it, with no checks, copies or derived values, so a new object reads as nulls, zeros
 * and false until its setters run.
 */
package com.veldato.module.common.Model;

import java.io.Serializable;

/**
 *
 * 直播列表项
 */
public class LiveItem implements Serializable {

    /**
     * No serialVersionUID is declared, so Java derives one from the class structure; adding,
     * removing or retyping a field or accessor changes it, and objects serialized before such a
     * change then fail to deserialize with InvalidClassException.
     */
    private String compid;
    private String liveid;
    private String live_name;
    private String live_head_url;
    /**
     * createtime, the two expiry_date bounds and updatetime are longs whose unit the class does
     * not fix; nothing checks that expiry_date_start is at or before expiry_date_end, so a
     * comparison must handle either order and the unset value 0.
     */
    private long createtime;
    private String live_url;
    private long expiry_date_start;
    private long expiry_date_end;
    /**
     * count_play, likeNumber and commentNumber are ints, so each holds at most 2147483647, and a
     * negative value passed to a setter is stored unchanged.
     */
    private int count_play;
    /**
     * The allow_ flags and the whether flags are independent booleans; for example allow_like can
     * be false while whetherLike is true, since no setter touches another field.
     */
    private boolean allow_share;
    private boolean allow_like;
    private boolean allow_comment;
    private boolean allow_collect;
    /**
     * state is a raw int; the class defines no constants or range for it, so any int is accepted.
     */
    private int state;
    private String share_url;
    private long updatetime;
    /**
     * deleteflag is only a stored boolean; setting it does not remove or hide the object within
     * this class.
     */
    private boolean deleteflag;

    /**
     * 是否置顶
     */

    private boolean top;

    /**
     * 点赞数量
     */

    private int likeNumber;

    /**
     * 评论数量
     */

    private int commentNumber;

    /**
     * 是否收藏
     */

    private boolean whetherCollect;

    /**
     * 是否点赞
     */

    private boolean whetherLike;

    public int getCommentNumber() {
        return commentNumber;
    }

    public String getCompid() {
        return compid;
    }

    public int getCount_play() {
        return count_play;
    }

    public long getCreatetime() {
        return createtime;
    }

    public long getExpiry_date_end() {
        return expiry_date_end;
    }

    public long getExpiry_date_start() {
        return expiry_date_start;
    }

    public int getLikeNumber() {
        return likeNumber;
    }

    public String getLive_head_url() {
        return live_head_url;
    }

    public String getLive_name() {
        return live_name;
    }

    public String getLive_url() {
        return live_url;
    }

    public String getLiveid() {
        return liveid;
    }

    public String getShare_url() {
        return share_url;
    }

    public int getState() {
        return state;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public boolean isAllow_collect() {
        return allow_collect;
    }

    public boolean isAllow_comment() {
        return allow_comment;
    }

    public boolean isAllow_like() {
        return allow_like;
    }

    public boolean isAllow_share() {
        return allow_share;
    }

    public boolean isDeleteflag() {
        return deleteflag;
    }

    public boolean isTop() {
        return top;
    }

    public boolean isWhetherCollect() {
        return whetherCollect;
    }

    public boolean isWhetherLike() {
        return whetherLike;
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

    public void setCommentNumber(int commentNumber) {
        this.commentNumber = commentNumber;
    }

    public void setCompid(String compid) {
        this.compid = compid;
    }

    public void setCount_play(int count_play) {
        this.count_play = count_play;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public void setDeleteflag(boolean deleteflag) {
        this.deleteflag = deleteflag;
    }

    public void setExpiry_date_end(long expiry_date_end) {
        this.expiry_date_end = expiry_date_end;
    }

    public void setExpiry_date_start(long expiry_date_start) {
        this.expiry_date_start = expiry_date_start;
    }

    public void setLikeNumber(int likeNumber) {
        this.likeNumber = likeNumber;
    }

    public void setLive_head_url(String live_head_url) {
        this.live_head_url = live_head_url;
    }

    public void setLive_name(String live_name) {
        this.live_name = live_name;
    }

    public void setLive_url(String live_url) {
        this.live_url = live_url;
    }

    public void setLiveid(String liveid) {
        this.liveid = liveid;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

    public void setWhetherCollect(boolean whetherCollect) {
        this.whetherCollect = whetherCollect;
    }

    public void setWhetherLike(boolean whetherLike) {
        this.whetherLike = whetherLike;
    }
}
