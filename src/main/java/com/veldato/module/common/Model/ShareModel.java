/*
 * Describes one entry on a settings or share screen: int values for its title and image, a
 * ShareType from the nested enum, and a flag; the constructor sets all four, and the setters let
 * any of them be replaced later.
 */
package com.veldato.module.common.Model;

public class ShareModel {
    private int shareName;// 在设置界面的标题
    private int shareRes;// 在设置界面的图片
    private ShareType shareType;// 在设置界面的回调点击
    private boolean configData;// 是否需要配置数据

    public ShareModel(int shareName, int shareRes, ShareType shareType, boolean configData) {
        this.shareName = shareName;
        this.shareRes = shareRes;
        this.shareType = shareType;
        this.configData = configData;
    }

    public int getShareName() {
        return shareName;
    }

    public int getShareRes() {
        return shareRes;
    }

    public ShareType getShareType() {
        return shareType;
    }

    public boolean isConfigData() {
        return configData;
    }

    public void setConfigData(boolean configData) {
        this.configData = configData;
    }

    public void setShareName(int shareName) {
        this.shareName = shareName;
    }

    public void setShareRes(int shareRes) {
        this.shareRes = shareRes;
    }

    public void setShareType(ShareType shareType) {
        this.shareType = shareType;
    }

    /**
     * 分享统计种类枚举
     */
    public enum ShareType {
        /**
         * Nine constants; ordinal values follow this listing, so inserting a constant in the
         * middle shifts the ordinal of every constant after it.
         */
        QQ, QQKJ, WX, WXFRIEND, WB, LIGHTMODE, TEXTSIZE, COPYTEXT, REPORT
    }
}
