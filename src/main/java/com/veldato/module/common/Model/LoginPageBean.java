/*
 * Holds nine strings of styling data: two icon values, three colour values and four URL values,
 * each stored and returned unchanged and null until set.
 */
package com.veldato.module.common.Model;

public class LoginPageBean {

    /**
     * username_icon and password_icon are plain strings; the class does not load, check or resolve
     * them.
     */
    private String username_icon;
    private String password_icon;
    /**
     * The three color_text_ fields are kept as strings, so no format is enforced: a value such as
     * "#333333" and a malformed one are stored alike, and no parsing happens here.
     */
    private String color_text_authLogin;
    private String color_text_cancel;
    private String color_text_forgetPW;
    /**
     * The four _url fields are stored verbatim; null, empty or relative values are all accepted
     * without checks.
     */
    private String login_logo_url;
    private String login_bg_url;
    private String login_btn_url;
    private String register_btn_url;

    public String getColor_text_authLogin() {
        return color_text_authLogin;
    }

    public String getColor_text_cancel() {
        return color_text_cancel;
    }

    public String getColor_text_forgetPW() {
        return color_text_forgetPW;
    }

    public String getLogin_bg_url() {
        return login_bg_url;
    }

    public String getLogin_btn_url() {
        return login_btn_url;
    }

    public String getLogin_logo_url() {
        return login_logo_url;
    }

    public String getPassword_icon() {
        return password_icon;
    }

    public String getRegister_btn_url() {
        return register_btn_url;
    }

    public String getUsername_icon() {
        return username_icon;
    }

    public void setColor_text_authLogin(String color_text_authLogin) {
        this.color_text_authLogin = color_text_authLogin;
    }

    public void setColor_text_cancel(String color_text_cancel) {
        this.color_text_cancel = color_text_cancel;
    }

    public void setColor_text_forgetPW(String color_text_forgetPW) {
        this.color_text_forgetPW = color_text_forgetPW;
    }

    public void setLogin_bg_url(String login_bg_url) {
        this.login_bg_url = login_bg_url;
    }

    public void setLogin_btn_url(String login_btn_url) {
        this.login_btn_url = login_btn_url;
    }

    public void setLogin_logo_url(String login_logo_url) {
        this.login_logo_url = login_logo_url;
    }

    public void setPassword_icon(String password_icon) {
        this.password_icon = password_icon;
    }

    public void setRegister_btn_url(String register_btn_url) {
        this.register_btn_url = register_btn_url;
    }

    public void setUsername_icon(String username_icon) {
        this.username_icon = username_icon;
    }
}
