/*
 * Pairs a keywords string with an int times count. keywords starts null and times starts at 0
 * until their setters run.
 */
package com.veldato.module.common.Model;

public class RevelationSearchModel {

    private String keywords;
    private int times;


    public String getKeywords() {
        return keywords;
    }

    public int getTimes() {
        return times;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setTimes(int times) {
        this.times = times;
    }
}
