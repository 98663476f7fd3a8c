/*
 * Holds a language's display text, a separate languageType string and a chosen flag for a
 * selectable option list. New beans start unchosen with both strings null, and toString prints all
 * three fields for logging.
 */
package com.iflytek.jzapp.ui.device.model;

public class LanguageBean {
    private String language;
    private String languageType;
    private boolean isChosen = false;

    public LanguageBean() {

    }

    public String getLanguage() {
        return language;
    }

    public String getLanguageType() {
        return languageType;
    }

    public boolean isChosen() {
        return isChosen;
    }

    public void setChosen(boolean chosen) {
        isChosen = chosen;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLanguageType(String languageType) {
        this.languageType = languageType;
    }

    @Override
    public String toString() {
        return "LanguageBean{" +
                "language='" + language + '\'' +
                ", languageType='" + languageType + '\'' +
                ", isChosen=" + isChosen +
                '}';
    }
}
