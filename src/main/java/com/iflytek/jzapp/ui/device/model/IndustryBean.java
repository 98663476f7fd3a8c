/*
 * Pairs an industry name with a chosen flag so an option list can show and record a pick; a new
 * bean starts unchosen with a null name.
 */
package com.iflytek.jzapp.ui.device.model;

public class IndustryBean {
    private String industry;
    private boolean isChosen = false;

    public IndustryBean() {
    }

    public String getIndustry() {
        return industry;
    }

    public boolean isChosen() {
        return isChosen;
    }

    public void setChosen(boolean chosen) {
        isChosen = chosen;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }
}
