/*
 * Holds one question and its reply as plain fields. The question side has the asker's id, nickname
 * and phone, the target company, the question text and the request time. The reply side has a
 * response state code, the responder's code, name and head image, the reply text and the reply
 * time. The class has no logic and is not Parcelable; each field has a getter and setter, and
 * nothing checks values on set.
 */
package com.veldato.module.common.Model;

public class ReporterQuestionModel {

    private String question_id;
    private String request_userid;

    private String request_nickname;
    private String request_phone;
    private String compid;
    private String compname;
    private String question;
    /**
     * A long that defaults to 0 until set, as does response_time. Its unit is whatever the setting
     * code uses, since nothing here converts it.
     */
    private long request_time;
    /**
     * An int code with no meaning defined in this class; it defaults to 0 when never set.
     */
    private int response_state;
    /**
     * These response fields start null and stay null unless their setters run, so code that shows
     * them must allow for null.
     */
    private String response_usercode;
    private String response_headimg;
    private String response_username;
    private String response_content;
    private long response_time;

    public String getCompid() {
        return compid;
    }

    public String getCompname() {
        return compname;
    }

    public String getQuestion() {
        return question;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public String getRequest_nickname() {
        return request_nickname;
    }

    public String getRequest_phone() {
        return request_phone;
    }

    public long getRequest_time() {
        return request_time;
    }

    public String getRequest_userid() {
        return request_userid;
    }

    public String getResponse_content() {
        return response_content;
    }

    public String getResponse_headimg() {
        return response_headimg;
    }

    public int getResponse_state() {
        return response_state;
    }

    public long getResponse_time() {
        return response_time;
    }

    public String getResponse_usercode() {
        return response_usercode;
    }

    public String getResponse_username() {
        return response_username;
    }

    public void setCompid(String compid) {
        this.compid = compid;
    }

    public void setCompname(String compname) {
        this.compname = compname;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public void setRequest_nickname(String request_nickname) {
        this.request_nickname = request_nickname;
    }

    public void setRequest_phone(String request_phone) {
        this.request_phone = request_phone;
    }

    public void setRequest_time(long request_time) {
        this.request_time = request_time;
    }

    public void setRequest_userid(String request_userid) {
        this.request_userid = request_userid;
    }

    public void setResponse_content(String response_content) {
        this.response_content = response_content;
    }

    public void setResponse_headimg(String response_headimg) {
        this.response_headimg = response_headimg;
    }

    public void setResponse_state(int response_state) {
        this.response_state = response_state;
    }

    public void setResponse_time(long response_time) {
        this.response_time = response_time;
    }

    public void setResponse_usercode(String response_usercode) {
        this.response_usercode = response_usercode;
    }

    public void setResponse_username(String response_username) {
        this.response_username = response_username;
    }
}
