/*
 * Serializable pair of a channel type id and its name; both String fields go through Java's
 * default serialization, and the accessors only read or replace them.
 */
package com.veldato.module.common.Model;

import java.io.Serializable;

public class CityWideChannelModel implements Serializable {

    private String type_name;
    private String typeid;

    public String getType_name() {
        return type_name;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }
}
