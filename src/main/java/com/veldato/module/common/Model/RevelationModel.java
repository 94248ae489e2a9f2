/*
 * Holds one submitted post and a comment-fold flag that starts true. The post data covers author
 * details, topic, title, content, cover and picture list, audit state, like count and like flag,
 * share URL and logo, and a list of ReplyBean replies. Fields are scattered between the accessors,
 * and replyList is declared after the methods that use it, which Java allows because member order
 * does not matter to method bodies. ReplyBean is a static nested class, so a reply object exists
 * without any RevelationModel instance.
 */
package com.veldato.module.common.Model;

import java.util.List;

public class RevelationModel {

    /**
     * An int code with no meaning defined here; it defaults to 0 when never set.
     */
    private int audit_state;
    private String nickname;
    private int countLike;
    private String address;
    private String head_url;
    private int content_type;
    private String source;
    private String topic_name;
    private String topic_id;
    private String content;
    private String title;
    private String cover_photo;
    /**
     * A long that stays 0 until set. Nothing in this class converts it, so its unit is that of the
     * code that fills it.
     */
    private long createtime;
    private String revelations_id;
    private String userid;

    private String articleid;
    /**
     * The initialiser runs with the implicit no-argument constructor, so any instance built
     * through it starts folded (true). Only setCommentFold changes it, unlike the other booleans
     * here, which start false.
     */
    private boolean isCommentFold = true;
    public String getArticleid() {
        return articleid;
    }

    public void setArticleid(String articleid) {
        this.articleid = articleid;
    }

    public boolean isCommentFold() {
        return isCommentFold;
    }

    /**
     * The parameter name differs from the field, so the assignment needs no this.
     */
    public void setCommentFold(boolean commentFold) {
        isCommentFold = commentFold;
    }

    /**
     * Stays null until setPictures_Array runs. The getter returns this same list reference, so
     * callers should check for null before iterating.
     */
    private List<String> pictures_Array;
    /**
     * Its getter is isLike() and its setter setLike(boolean), so the field's is prefix does not
     * appear in the setter name.
     */
    private boolean isLike;


    private String phone;
    private String appLogo;
    private String revelationsShareUrl;

    public String getAddress() {
        return address;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public int getAudit_state() {
        return audit_state;
    }

    public String getContent() {
        return content;
    }

    public int getContent_type() {
        return content_type;
    }

    public int getCountLike() {
        return countLike;
    }

    public String getCover_photo() {
        return cover_photo;
    }

    public long getCreatetime() {
        return createtime;
    }

    public String getHead_url() {
        return head_url;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public List<String> getPictures_Array() {
        return pictures_Array;
    }

    /**
     * Returns the list declared near the end of the class as stored, not a copy, so changes made
     * through it alter this model.
     */
    public List<ReplyBean> getReplyList() {
        return replyList;
    }

    public String getRevelationsShareUrl() {
        return revelationsShareUrl;
    }

    public String getRevelations_id() {
        return revelations_id;
    }

    public String getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public String getTopic_name() {
        return topic_name;
    }

    public String getUserid() {
        return userid;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    public void setAudit_state(int audit_state) {
        this.audit_state = audit_state;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContent_type(int content_type) {
        this.content_type = content_type;
    }

    public void setCountLike(int countLike) {
        this.countLike = countLike;
    }

    public void setCover_photo(String cover_photo) {
        this.cover_photo = cover_photo;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPictures_Array(List<String> pictures_Array) {
        this.pictures_Array = pictures_Array;
    }

    public void setReplyList(List<ReplyBean> replyList) {
        this.replyList = replyList;
    }

    public void setRevelationsShareUrl(String revelationsShareUrl) {
        this.revelationsShareUrl = revelationsShareUrl;
    }

    public void setRevelations_id(String revelations_id) {
        this.revelations_id = revelations_id;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public void setTopic_name(String topic_name) {
        this.topic_name = topic_name;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * Declared after its accessors. It is null until setReplyList runs, so an object with no
     * replies set returns null rather than an empty list.
     */
    private List<ReplyBean> replyList;



    /**
     * One reply: id, text, an int reply type code, the replier's code, name, head image and
     * company name, and a long reply time. Being static, it holds no reference to an outer
     * RevelationModel and is built on its own.
     */
    public static class ReplyBean {
        private String reply_id;
        private String reply_content;
        private int reply_type;
        private String usercode;
        private String username;
        /**
         * A long that defaults to 0 until set, like createtime in the outer class.
         */
        private long reply_time;
        private String headimg;
        private String compname;

        public String getCompname() {
            return compname;
        }

        public String getHeadimg() {
            return headimg;
        }

        public String getReply_content() {
            return reply_content;
        }

        public String getReply_id() {
            return reply_id;
        }

        public long getReply_time() {
            return reply_time;
        }

        public int getReply_type() {
            return reply_type;
        }

        public String getUsercode() {
            return usercode;
        }

        public String getUsername() {
            return username;
        }

        public void setCompname(String compname) {
            this.compname = compname;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public void setReply_content(String reply_content) {
            this.reply_content = reply_content;
        }

        public void setReply_id(String reply_id) {
            this.reply_id = reply_id;
        }

        public void setReply_time(long reply_time) {
            this.reply_time = reply_time;
        }

        public void setReply_type(int reply_type) {
            this.reply_type = reply_type;
        }

        public void setUsercode(String usercode) {
            this.usercode = usercode;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
