/*
 * Bean pairing a topic id with its display name, with only getters and setters and both fields
 * null until set or mapped.
 */
package com.veldato.module.common.Model;

/**
 * A topic a revelation can be filed under (app/hotlist/listRevelationsTopic).
 */
public class RevelationTopicModel {
    private String topic_id;
    private String topic_name;

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getTopic_name() {
        return topic_name;
    }

    public void setTopic_name(String topic_name) {
        this.topic_name = topic_name;
    }
}
