/*
 * Holds one job string and its checked flag, both set by the constructor. Every field can be
 * changed later through its setter, so a row's state can be updated in place.
 */
package com.iflytek.base.lib_app.jzapp.bean;

public class SelectJobBean {

    private String jobString;
    /**
     * Exposed through isCheck() and setCheck(), so bean-style tools see the property as "check".
     */
    private boolean isCheck;

    /**
     * Not set by the constructor, so it stays null until setEditContent is called.
     */
    private String editContent;

    public SelectJobBean(String jobString, boolean checked) {
        this.jobString = jobString;
        this.isCheck = checked;
    }

    public String getEditContent() {
        return editContent;
    }

    public String getJobString() {
        return jobString;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setEditContent(String editContent) {
        this.editContent = editContent;
    }

    public void setJobString(String jobString) {
        this.jobString = jobString;
    }
}
