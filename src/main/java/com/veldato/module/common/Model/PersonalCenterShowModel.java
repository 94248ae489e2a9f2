/*
 * Holds three independent boolean flags, each stored and returned as given.
 */
package com.veldato.module.common.Model;

/**
 * 普通用户  个人中心 是否显示功能按钮
 */
public class PersonalCenterShowModel {

    /**
     * Each flag defaults to false, so a model whose setters never ran reads every button as
     * hidden; a shown default needs the flag set to true explicitly.
     */
    private boolean personal_center_city_wide;
    private boolean personal_center_vote;
    private boolean personal_center_answer;

    public boolean isPersonal_center_answer() {
        return personal_center_answer;
    }

    public boolean isPersonal_center_city_wide() {
        return personal_center_city_wide;
    }

    public boolean isPersonal_center_vote() {
        return personal_center_vote;
    }

    public void setPersonal_center_answer(boolean personal_center_answer) {
        this.personal_center_answer = personal_center_answer;
    }

    public void setPersonal_center_city_wide(boolean personal_center_city_wide) {
        this.personal_center_city_wide = personal_center_city_wide;
    }

    public void setPersonal_center_vote(boolean personal_center_vote) {
        this.personal_center_vote = personal_center_vote;
    }
}
