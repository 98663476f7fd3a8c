/*
 * Holds one selectable job entry: its text, a checked flag given at construction and changed
 * later, and optional edited text. The edited text starts null because the constructor leaves it
 * unset.
 */
package com.elsavia.sdk.lib_app.jzapp.bean;

public class SelectJobBean {
    public String jobString;
    public boolean isCheck;
    public String editContent;

    public SelectJobBean(String jobString, boolean isCheck) {
        this.jobString = jobString;
        this.isCheck = isCheck;
    }

    public String getEditContent() {
        return editContent;
    }

    public void setEditContent(String editContent) {
        this.editContent = editContent;
    }

    public String getJobString() {
        return jobString;
    }

    public void setJobString(String jobString) {
        this.jobString = jobString;
    }

    /**
     * The getter is named isCheck like the field, while the setter is setCheck.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
