/*
 * Serializable bean holding an id, name, rename and url for one interactive module.
 */
package com.veldato.module.common.Model;

import java.io.Serializable;

public class InteractiveModule implements Serializable {
    private Integer appid;
    private String name;
    private String rename;
    private String url;

    /**
     * Unboxes the Integer field, so calling this before setAppid throws NullPointerException;
     * setAppid always stores a non-null boxed value.
     */
    public int getAppid() {
        return this.appid.intValue();
    }

    public String getName() {
        return this.name;
    }

    public String getRename() {
        return this.rename;
    }

    public String getUrl() {
        return this.url;
    }

    public void setAppid(int appid) {
        this.appid = Integer.valueOf(appid);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRename(String rename) {
        this.rename = rename;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
