/*
 * Carries one app-wide configuration record: download links, logo and title strings, a
 * ServiceVersion, four platform id and key strings, and a nested BaseConfigurationBean that groups
 * the layout and styling parts. Every member is a plain getter and setter pair with no checks, so
 * an unset field reads as null, or false for the one boolean, and callers must handle that. The
 * nested bean ties the other model types together: it holds a ContentBean, a FrameBean, a list of
 * MenuItemNew and several style beans, so one ConfigNew instance reaches all of them.
 */
package com.veldato.module.common.Model;

import java.util.List;

public class ConfigNew {
    private String appAndroidDownloadUrl;
    private String appIosDownloadUrl;
    private String appLogo;
    private String appTitle;
    /**
     * The getter returns the same ServiceVersion reference it stores, so changes made through that
     * object show in this record too.
     */
    private ServiceVersion appVersion;
    private BaseConfigurationBean baseConfiguration;
    /**
     * These four id and key strings are stored verbatim; nothing here checks that they are
     * non-empty, so a blank value passes straight through to whatever reads it.
     */
    private String qqAPPID;
    private String weiboAPPID;
    private String weiboAppKey;
    private String weixinAppID;

    public String getAppAndroidDownloadUrl() {
        return this.appAndroidDownloadUrl;
    }

    public String getAppIosDownloadUrl() {
        return this.appIosDownloadUrl;
    }

    public String getAppLogo() {
        return this.appLogo;
    }

    public String getAppTitle() {
        return this.appTitle;
    }

    public ServiceVersion getAppVersion() {
        return this.appVersion;
    }

    public BaseConfigurationBean getBaseConfiguration() {
        return this.baseConfiguration;
    }

    public String getQqAPPID() {
        return this.qqAPPID;
    }

    public String getWeiboAPPID() {
        return this.weiboAPPID;
    }

    public String getWeiboAppKey() {
        return this.weiboAppKey;
    }

    public String getWeixinAppID() {
        return this.weixinAppID;
    }

    public void setAppAndroidDownloadUrl(String appAndroidDownloadUrl) {
        this.appAndroidDownloadUrl = appAndroidDownloadUrl;
    }

    public void setAppIosDownloadUrl(String appIosDownloadUrl) {
        this.appIosDownloadUrl = appIosDownloadUrl;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    public void setAppVersion(ServiceVersion appVersion) {
        this.appVersion = appVersion;
    }

    public void setBaseConfiguration(BaseConfigurationBean baseConfiguration) {
        this.baseConfiguration = baseConfiguration;
    }

    public void setQqAPPID(String qqAPPID) {
        this.qqAPPID = qqAPPID;
    }

    public void setWeiboAPPID(String weiboAPPID) {
        this.weiboAPPID = weiboAPPID;
    }

    public void setWeiboAppKey(String weiboAppKey) {
        this.weiboAppKey = weiboAppKey;
    }

    public void setWeixinAppID(String weixinAppID) {
        this.weixinAppID = weixinAppID;
    }

    /**
     * Static nested, so it can be created and filled without a ConfigNew instance and attached
     * later through setBaseConfiguration.
     */
    public static class BaseConfigurationBean {
        private String bottom_menu_style_selection;
        private ChannelStyleBean channel;
        private ContentBean content;
        private FrameBean frame;
        private LoginPageBean loginPage;
        /**
         * The list reference is stored and returned as is, with no copy, so adding to or removing
         * from the list returned by getMenu changes this bean's contents.
         */
        private List<MenuItemNew> menu;
        private PersonalCenterStyleBean personalCenter;
        /**
         * Primitive boolean, so a record whose value was never set reads false through
         * isSwitch_download_audio, never null.
         */
        private boolean switch_download_audio;
        /**
         * The field name matches its accessors getTopMenu and setTopMenu, so a field-based mapper
         * and a bean-property mapper both see the name topMenu.
         */
        private TopMuneBean topMenu;

        public String getBottom_menu_style_selection() {
            return this.bottom_menu_style_selection;
        }

        public ChannelStyleBean getChannel() {
            return this.channel;
        }

        public ContentBean getContent() {
            return this.content;
        }

        public FrameBean getFrame() {
            return this.frame;
        }

        public LoginPageBean getLoginPage() {
            return this.loginPage;
        }

        public List<MenuItemNew> getMenu() {
            return this.menu;
        }

        public PersonalCenterStyleBean getPersonalCenter() {
            return this.personalCenter;
        }

        public TopMuneBean getTopMenu() {
            return this.topMenu;
        }

        public boolean isSwitch_download_audio() {
            return this.switch_download_audio;
        }

        public void setBottom_menu_style_selection(String bottom_menu_style_selection) {
            this.bottom_menu_style_selection = bottom_menu_style_selection;
        }

        public void setChannel(ChannelStyleBean channel) {
            this.channel = channel;
        }

        public void setContent(ContentBean content) {
            this.content = content;
        }

        public void setFrame(FrameBean frame) {
            this.frame = frame;
        }

        public void setLoginPage(LoginPageBean loginPage) {
            this.loginPage = loginPage;
        }

        public void setMenu(List<MenuItemNew> menu) {
            this.menu = menu;
        }

        public void setPersonalCenter(PersonalCenterStyleBean personalCenter) {
            this.personalCenter = personalCenter;
        }

        public void setSwitch_download_audio(boolean switch_download_audio) {
            this.switch_download_audio = switch_download_audio;
        }

        public void setTopMenu(TopMuneBean topMenu) {
            this.topMenu = topMenu;
        }
    }
}
