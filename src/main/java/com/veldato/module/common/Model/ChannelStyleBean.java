/*
 * Mutable pair of int style settings for channels; both are 0 until set, and the setters store any
 * value without range checks.
 */
package com.veldato.module.common.Model;

public class ChannelStyleBean {
    //首页频道字体大小
    private  int fontSize_channel;
    //首页频道行间距
    private  int spacing_channel;

    public int getFontSize_channel() {
        return fontSize_channel;
    }

    public int getSpacing_channel() {
        return spacing_channel;
    }

    public void setFontSize_channel(int fontSize_channel) {
        this.fontSize_channel = fontSize_channel;
    }

    public void setSpacing_channel(int spacing_channel) {
        this.spacing_channel = spacing_channel;
    }
}
