/*
 * Decodes the received body bytes into a String using the platform default charset.
 */
package com.iflytek.drip.driphttpsdk.callback;

import com.iflytek.drip.driphttpsdk.Exception.SDKException;

public abstract class StringCallback extends AbstractCallback<String> {
    @Override
    public String bindData(byte[] data) throws SDKException {
        return new String(data);
    }
}
