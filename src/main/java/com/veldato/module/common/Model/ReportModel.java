package com.veldato.module.common.Model;

/**
 * One report reason shown with a checkbox; id is kept as given (the built-in reasons pass ""). equals is identity, so two reasons with the same name
 * stay distinct in a selection.
 */
public class ReportModel {
    private String id;
    private String name;
    private boolean checked;

    public ReportModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
