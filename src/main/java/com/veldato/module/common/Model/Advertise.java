package com.veldato.module.common.Model;

/**
 * The embedded banner ad of the personal centre (app/BootPage/getEmbeddedAdv). An empty bg_url
 * means no banner.
 */
public class Advertise {
    private String bg_url;
    private String jump_url;
    private String title;

    public String getBg_url() {
        return bg_url;
    }

    public void setBg_url(String bg_url) {
        this.bg_url = bg_url;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
