/*
 * X.509 trust manager whose client and server checks return without throwing for any chain and
 * auth type, and which reports no accepted issuers.
 */
package com.iflytek.drip.driphttpsdk.core;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

final class TrustAllX509TrustManager implements X509TrustManager {

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        // A fresh empty array on each call, never null, so callers can iterate it without a null
        // check.
        return new X509Certificate[0];
    }

}
