/*
 * Receives two version strings through levelUp: iflyjzVersion and accountVersion.
 */
package com.iflytek.base.lib_app.jzapp.callback;

public interface OnPrivacyAgreementVersionCallback {
    void levelUp(String iflyjzVersion, String accountVersion);
}
