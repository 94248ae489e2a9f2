/*
 * Describes one comment as a flat record. It holds ids for the comment, user, video and a compid,
 * the text, the author's nickname and user_head_url, creation and audit timestamps, an audit value
 * and opinion, and top and delete flags. It has only fields with getters and setters and no logic,
 * so any meaning of the values comes from the code that fills and reads it.
 */
package com.veldato.module.common.Model;

public class CommentItem {

    /**
     * audit and type are doubles, so a whole-number value such as 1 is held as 1.0, and comparing
     * it with an int promotes the int; for example, getAudit() == 1 is true for 1.0.
     */
    private double audit;
    private String audit_opinion;
    /**
     * audit_time and createtime are longs that default to 0; no unit is fixed here.
     */
    private long audit_time;
    private String comment_content;
    private String commentid;
    private String compid;
    private long createtime;
    /**
     * Both booleans default to false until set, and isDeleteflag and isTop return them as stored.
     */
    private boolean deleteflag;
    private boolean top;
    private double type;
    private String user_head_url;
    private String user_nickname;
    private String userid;
    private String videoid;

    public double getAudit() {
        return audit;
    }

    public String getAudit_opinion() {
        return audit_opinion;
    }

    public long getAudit_time() {
        return audit_time;
    }

    public String getComment_content() {
        return comment_content;
    }

    public String getCommentid() {
        return commentid;
    }

    public String getCompid() {
        return compid;
    }

    public long getCreatetime() {
        return createtime;
    }

    public double getType() {
        return type;
    }

    public String getUser_head_url() {
        return user_head_url;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getUserid() {
        return userid;
    }

    public String getVideoid() {
        return videoid;
    }

    public boolean isDeleteflag() {
        return deleteflag;
    }

    public boolean isTop() {
        return top;
    }

    public void setAudit(double audit) {
        this.audit = audit;
    }

    public void setAudit_opinion(String audit_opinion) {
        this.audit_opinion = audit_opinion;
    }

    public void setAudit_time(long audit_time) {
        this.audit_time = audit_time;
    }

    public void setComment_content(String comment_content) {
        this.comment_content = comment_content;
    }

    public void setCommentid(String commentid) {
        this.commentid = commentid;
    }

    public void setCompid(String compid) {
        this.compid = compid;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public void setDeleteflag(boolean deleteflag) {
        this.deleteflag = deleteflag;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public void setType(double type) {
        this.type = type;
    }

    public void setUser_head_url(String user_head_url) {
        this.user_head_url = user_head_url;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }
}
