package com.veldato.module.common.Model;

/**
 * The page asks for the bottom sheet for a picture (e.g. save image); picUrl is that picture.
 */
public class OpenBottomEvent {
    private String picUrl;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
