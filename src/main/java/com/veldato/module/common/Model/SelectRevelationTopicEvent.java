/*
 * Carries one RevelationTopicModel, set at construction and replaceable through setModel, so the
 * receiver of this object can read it.
 */
package com.veldato.module.common.Model;

public class SelectRevelationTopicEvent {
    private RevelationTopicModel model;

    public SelectRevelationTopicEvent(RevelationTopicModel model) {
        this.model = model;
    }

    public RevelationTopicModel getModel() {
        return model;
    }

    public void setModel(RevelationTopicModel model) {
        this.model = model;
    }
}
