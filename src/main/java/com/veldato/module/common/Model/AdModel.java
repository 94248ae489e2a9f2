/*
 * Holds a channel's ad response: the spacing number, the list of ads and the channel id the result
 * belongs to. Each nested Advertisement carries one ad's id, theme, picture, advertiser and target
 * link. There are only getters and setters: JSON mapping or the setters fill the fields, and
 * nothing here checks them.
 */
package com.veldato.module.common.Model;

import java.util.List;

/**
 * Channel advertisements (app/ChannelAd/findUseAdByChannelid): one ad is inserted every space_num
 * articles. Also posted on EventBus, with the channel id the request named.
 */
public class AdModel {
    /**
     * Reads 0 when the response omits it, so any code that uses it as a divisor or modulus has to
     * handle 0 separately.
     */
    private int space_num;
    /**
     * Stays null when the response has no list.
     */
    private List<Advertisement> list;
    /**
     * The response does not set this; setChannelid attaches it afterwards so a receiver can tell
     * which channel's request the result answers.
     */
    private String channelid;

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public int getSpace_num() {
        return space_num;
    }

    public void setSpace_num(int space_num) {
        this.space_num = space_num;
    }

    public List<Advertisement> getList() {
        return list;
    }

    public void setList(List<Advertisement> list) {
        this.list = list;
    }

    /**
     * One ad entry, with every field kept as the string received and none validated.
     */
    public static class Advertisement {
        private String ad_id;
        private String theme;
        private String head_img;
        private String advertiser;
        private String ad_url;

        public String getAd_id() {
            return ad_id;
        }

        public void setAd_id(String ad_id) {
            this.ad_id = ad_id;
        }

        public String getTheme() {
            return theme;
        }

        public void setTheme(String theme) {
            this.theme = theme;
        }

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public String getAdvertiser() {
            return advertiser;
        }

        public void setAdvertiser(String advertiser) {
            this.advertiser = advertiser;
        }

        public String getAd_url() {
            return ad_url;
        }

        public void setAd_url(String ad_url) {
            this.ad_url = ad_url;
        }
    }
}
