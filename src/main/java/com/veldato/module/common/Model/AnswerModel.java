/*
 * Plain bean for one answer form: id, name, an optional url, a status code and a start and end
 * timestamp. It has only getters and setters and checks nothing.
 */
package com.veldato.module.common.Model;

/**
 * One answer form (CUSTOM-FORM lists). status is -1, 0 or 1; both timestamps 0 means no activity
 * period. url is only filled by the answer/url request.
 */
public class AnswerModel {
    private String id;
    private String name;
    private String url;
    /**
     * An int defaults to 0 when absent, and 0 is one of the three status values, so a missing
     * field reads the same as status 0.
     */
    private int status;
    /**
     * Both longs default to 0, so a reply that omits the pair reads as having no activity period.
     */
    private long startTimestamp;
    private long endTimestamp;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public long getEndTimestamp() {
        return endTimestamp;
    }

    public void setEndTimestamp(long endTimestamp) {
        this.endTimestamp = endTimestamp;
    }
}
