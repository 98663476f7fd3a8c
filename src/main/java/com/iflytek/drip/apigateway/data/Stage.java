package com.iflytek.drip.apigateway.data;

/**
 * The gateway environment an API is published in; sent as the X-Ca-Stage header.
 */
public enum Stage {
    TEST, PRE, RELEASE
}
