package com.veldato.module.common.Model;

/**
 * A change to the user's city-wide data: a certification or listing was submitted, or a record was
 * deleted. id is the certification or listing id.
 */
public class CityWideEvent {
    public enum EventType {
        SUBMIT_PERSONAL, SUBMIT_COMPANY, SUBMIT_INFO, DELETE_CITYWIDE_INFO
    }

    private final String id;
    private final EventType type;

    public CityWideEvent(String id, EventType type) {
        this.id = id;
        this.type = type;
    }

    public EventType getType() {
        return type;
    }
}
