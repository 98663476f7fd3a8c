/*
 * Passes the received body bytes through as the result, without conversion.
 */
package com.iflytek.drip.driphttpsdk.callback;

import com.iflytek.drip.driphttpsdk.Exception.SDKException;

public abstract class ByteArrayCallback extends AbstractCallback<byte[]> {
    @Override
    public byte[] bindData(byte[] data) throws SDKException {
        return data;
    }
}
