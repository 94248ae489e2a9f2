/*
 * Holds one voting activity: ids, start and end times, notice and rule fields, picture and cover
 * links, counters for works, votes, views and players, an enable flag, a status string and a
 * creation time. Each field has a getter and setter that store and return the value as given, and
 * nothing computes counters or checks times. Eight fields are typed Object, so their contents
 * reach callers uncast.
 */
package com.veldato.module.common.Model;

/**
 * Does not implement Serializable, unlike several other models in this package.
 */
public class VoteModel {
    private String activity_id;
    private Object company_id;
    private Object create_user;
    /**
     * start_time and end_time are independent longs; neither setter compares them, so a start
     * after an end is stored as is, and any time-window check must be done by the caller.
     */
    private long start_time;
    private long end_time;
    /**
     * delete_flag is typed Object rather than boolean, so it may be null and must be checked by
     * type before it is read as a flag.
     */
    private Object delete_flag;
    private Object player_sort_type;
    private String activity_url;
    private String activity_notice;
    private Object activity_notice_flag;
    /**
     * activityRule and activity_rule are two separate Object fields with separate accessors;
     * setting one leaves the other unchanged.
     */
    private Object activityRule;
    private Object activityPictures;
    private String activity_name;
    /**
     * The count fields are ints starting at 0 that hold at most 2,147,483,647; none is derived
     * from another, so vote_number is not recomputed when player_number changes.
     */
    private int activity_number;// 投票活动上传作品数
    private int home_view_number;
    private String cover;
    private String video_image;
    private Object activity_rule;
    private int vote_number;// 投票数
    private int view_number;// 多少人观看
    private int player_number;// 参与人数
    /**
     * A new instance reports false until setEnable(true) is called.
     */
    private boolean enable;// 是否启用

    /**
     * A free-form String with no set of values defined here, so any comparison against it depends
     * on the text the caller expects.
     */
    private String status;

    private long activity_create_time;

    public long getActivity_create_time() {
        return activity_create_time;
    }

    public void setActivity_create_time(long activity_create_time) {
        this.activity_create_time = activity_create_time;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public Object getCompany_id() {
        return company_id;
    }

    public void setCompany_id(Object company_id) {
        this.company_id = company_id;
    }

    public Object getCreate_user() {
        return create_user;
    }

    public void setCreate_user(Object create_user) {
        this.create_user = create_user;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public Object getDelete_flag() {
        return delete_flag;
    }

    public void setDelete_flag(Object delete_flag) {
        this.delete_flag = delete_flag;
    }

    public Object getPlayer_sort_type() {
        return player_sort_type;
    }

    public void setPlayer_sort_type(Object player_sort_type) {
        this.player_sort_type = player_sort_type;
    }

    public String getActivity_url() {
        return activity_url;
    }

    public void setActivity_url(String activity_url) {
        this.activity_url = activity_url;
    }

    public String getActivity_notice() {
        return activity_notice;
    }

    public void setActivity_notice(String activity_notice) {
        this.activity_notice = activity_notice;
    }

    public Object getActivity_notice_flag() {
        return activity_notice_flag;
    }

    public void setActivity_notice_flag(Object activity_notice_flag) {
        this.activity_notice_flag = activity_notice_flag;
    }

    public Object getActivityRule() {
        return activityRule;
    }

    public void setActivityRule(Object activityRule) {
        this.activityRule = activityRule;
    }

    public Object getActivityPictures() {
        return activityPictures;
    }

    public void setActivityPictures(Object activityPictures) {
        this.activityPictures = activityPictures;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public int getActivity_number() {
        return activity_number;
    }

    public void setActivity_number(int activity_number) {
        this.activity_number = activity_number;
    }

    public int getHome_view_number() {
        return home_view_number;
    }

    public void setHome_view_number(int home_view_number) {
        this.home_view_number = home_view_number;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getVideo_image() {
        return video_image;
    }

    public void setVideo_image(String video_image) {
        this.video_image = video_image;
    }

    public Object getActivity_rule() {
        return activity_rule;
    }

    public void setActivity_rule(Object activity_rule) {
        this.activity_rule = activity_rule;
    }

    public int getVote_number() {
        return vote_number;
    }

    public void setVote_number(int vote_number) {
        this.vote_number = vote_number;
    }

    public int getView_number() {
        return view_number;
    }

    public void setView_number(int view_number) {
        this.view_number = view_number;
    }

    public int getPlayer_number() {
        return player_number;
    }

    public void setPlayer_number(int player_number) {
        this.player_number = player_number;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
