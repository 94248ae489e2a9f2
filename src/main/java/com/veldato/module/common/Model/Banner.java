/*
 * Carries one banner entry: an id, a display name and an image address, a jump_type beside several
 * target fields (article, special, jump url, channel) that the source comments mark as possibly
 * empty, a validity window, a sort key and optional display fields. Every method is a plain getter
 * or setter except toString, which joins all 26 fields into one string in declaration order. Four
 * fields are typed Object, so their runtime types come from whatever fills them.
 */
package com.veldato.module.common.Model;

public class Banner {


    //主键
    private String chartid;
    //显示名称
    private String chart_name;
    //图片地址
    private String chart_head_url;

    /**
     * jump_type is a raw int; nothing here ties a given value to whichever of articleid,
     * specialid, jump_url or channelid must be filled, so readers should null-check the one they
     * use.
     */
    private int jump_type;

    private String articleid;

    private int content_type;

    private String specialid;//可能为空 

    private String jump_url;//可能为空 

    private String channelid;//可能为空

    private int state;

    /**
     * The validity window is two longs with no check that start precedes end; both read 0 when
     * never set.
     */
    private long expiry_date_start;

    private long expiry_date_end;
    //排序
    private int sort;

    /**
     * Ordering by sort is left to callers, since this class does not implement Comparable.
     */
    private long createtime;

    private long updatetime;

    private boolean deleteflag;
    //项目id
    private String compid;

    /**
     * channel_name, showState, title and oreder accept any object, so a reader must
     * instanceof-check before casting; a wrong cast throws ClassCastException.
     */
    private Object channel_name;//可能为空 

    private Object showState;//可能为空 

    private Object title;

    private String special_name;

    private String desc;

    private Object oreder;

    /**
     * The explicit false matches the default for a boolean field, so the flag reads false until
     * its setter changes it.
     */
    private boolean special_remark_flag = false;

    private String special_remark;

    private String special_head_url;

    public String getArticleid() {
        return articleid;
    }

    public Object getChannel_name() {
        return channel_name;
    }

    public String getChannelid() {
        return channelid;
    }

    public String getChart_head_url() {
        return chart_head_url;
    }

    public String getChart_name() {
        return chart_name;
    }

    public String getChartid() {
        return chartid;
    }

    public String getCompid() {
        return compid;
    }

    public int getContent_type() {
        return content_type;
    }

    public long getCreatetime() {
        return createtime;
    }

    public String getDesc() {
        return desc;
    }

    public long getExpiry_date_end() {
        return expiry_date_end;
    }

    public long getExpiry_date_start() {
        return expiry_date_start;
    }

    public int getJump_type() {
        return jump_type;
    }

    public String getJump_url() {
        return jump_url;
    }

    public Object getOreder() {
        return oreder;
    }

    public Object getShowState() {
        return showState;
    }

    public int getSort() {
        return sort;
    }

    public String getSpecial_head_url() {
        return special_head_url;
    }

    public String getSpecial_name() {
        return special_name;
    }

    public String getSpecial_remark() {
        return special_remark;
    }

    public String getSpecialid() {
        return specialid;
    }

    public int getState() {
        return state;
    }

    public Object getTitle() {
        return title;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public boolean isDeleteflag() {
        return deleteflag;
    }

    public boolean isSpecial_remark_flag() {
        return special_remark_flag;
    }

    public void setArticleid(String articleid) {
        this.articleid = articleid;
    }

    public void setChannel_name(Object channel_name) {
        this.channel_name = channel_name;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public void setChart_head_url(String chart_head_url) {
        this.chart_head_url = chart_head_url;
    }

    public void setChart_name(String chart_name) {
        this.chart_name = chart_name;
    }

    public void setChartid(String chartid) {
        this.chartid = chartid;
    }

    public void setCompid(String compid) {
        this.compid = compid;
    }

    public void setContent_type(int content_type) {
        this.content_type = content_type;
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

    public void setExpiry_date_end(long expiry_date_end) {
        this.expiry_date_end = expiry_date_end;
    }

    public void setExpiry_date_start(long expiry_date_start) {
        this.expiry_date_start = expiry_date_start;
    }

    public void setJump_type(int jump_type) {
        this.jump_type = jump_type;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public void setOreder(Object oreder) {
        this.oreder = oreder;
    }

    public void setShowState(Object showState) {
        this.showState = showState;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSpecial_head_url(String special_head_url) {
        this.special_head_url = special_head_url;
    }

    public void setSpecial_name(String special_name) {
        this.special_name = special_name;
    }

    public void setSpecial_remark(String special_remark) {
        this.special_remark = special_remark;
    }

    public void setSpecial_remark_flag(boolean special_remark_flag) {
        this.special_remark_flag = special_remark_flag;
    }

    public void setSpecialid(String specialid) {
        this.specialid = specialid;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTitle(Object title) {
        this.title = title;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

    /**
     * Builds the text by plain concatenation: String fields sit inside single quotes and null ones
     * print as null inside them, while Object fields print through their own toString, or bare
     * null. For example, chartid "a1" with a null chart_name starts as Banner{chartid='a1',
     * chart_name='null', and a null title gives title=null with no quotes.
     */
    @Override
    public String toString() {
        return "Banner{" +
                "chartid='" + chartid + '\'' +
                ", chart_name='" + chart_name + '\'' +
                ", chart_head_url='" + chart_head_url + '\'' +
                ", jump_type=" + jump_type +
                ", articleid='" + articleid + '\'' +
                ", content_type=" + content_type +
                ", specialid='" + specialid + '\'' +
                ", jump_url='" + jump_url + '\'' +
                ", channelid='" + channelid + '\'' +
                ", state=" + state +
                ", expiry_date_start=" + expiry_date_start +
                ", expiry_date_end=" + expiry_date_end +
                ", sort=" + sort +
                ", createtime=" + createtime +
                ", updatetime=" + updatetime +
                ", deleteflag=" + deleteflag +
                ", compid='" + compid + '\'' +
                ", channel_name=" + channel_name +
                ", showState=" + showState +
                ", title=" + title +
                ", special_name='" + special_name + '\'' +
                ", desc='" + desc + '\'' +
                ", oreder=" + oreder +
                ", special_remark_flag=" + special_remark_flag +
                ", special_remark='" + special_remark + '\'' +
                ", special_head_url='" + special_head_url + '\'' +
                '}';
    }
}
