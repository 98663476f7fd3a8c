package com.iflytek.base.lib_app.jzapp.http.entity.cloud;

/**
 * The current agreement versions (focused/v1/config/privacy_agreement_version): its value is a JSON list such as [{"iflyjz":"2","account":"3"}].
 */
public class ConfigPrivacyAgreementVersion {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "ConfigPrivacyAgreementVersion{value='" + value + "'}";
    }
}
