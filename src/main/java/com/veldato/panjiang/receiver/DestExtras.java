/*
 * Plain mutable holder for a notification's title, content, nested PushExtras payload and three
 * numeric fields. It has no logic: each getter returns what the matching setter last stored, or
 * null if it was never set.
 */
package com.veldato.panjiang.receiver;

public final class DestExtras {
    private String n_title;
    private String n_content;
    private PushExtras n_extras;
    /**
     * The numeric fields use boxed types, so an unset value reads as null rather than zero, and
     * callers that unbox them must check for null first.
     */
    private Integer show_type;
    private Integer rom_type;
    private Long msg_id;

    public final String getN_title() {
        return this.n_title;
    }

    public final void setN_title(String n_title) {
        this.n_title = n_title;
    }

    public final String getN_content() {
        return this.n_content;
    }

    public final void setN_content(String n_content) {
        this.n_content = n_content;
    }

    public final PushExtras getN_extras() {
        return this.n_extras;
    }

    public final void setN_extras(PushExtras n_extras) {
        this.n_extras = n_extras;
    }

    public final Integer getShow_type() {
        return this.show_type;
    }

    public final void setShow_type(Integer show_type) {
        this.show_type = show_type;
    }

    public final Integer getRom_type() {
        return this.rom_type;
    }

    public final void setRom_type(Integer rom_type) {
        this.rom_type = rom_type;
    }

    public final Long getMsg_id() {
        return this.msg_id;
    }

    public final void setMsg_id(Long msg_id) {
        this.msg_id = msg_id;
    }
}
