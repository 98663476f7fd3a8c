/*
 * Helpers for redirect handling: extractHost pulls the host from a URL string and resolveIp turns
 * a host name into IP text. Failures print a stack trace and return null, and resolveIp also
 * returns null for a null name.
 */
package com.iflytek.drip.driphttpsdk.net;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

public final class NetUtils {
    public static String resolveIp(String hostname) {
        if (hostname == null) {
            return null;
        }
        try {
            InetAddress address = InetAddress.getByName(hostname);
            return address.getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String extractHost(String urlString) {
        try {
            URL url = new URL(urlString);
            return url.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
    }
}
