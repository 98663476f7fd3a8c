/*
 * Carries one request failure, with its kind in errorType. The status-code constructor sets
 * STATUS_CODE and keeps the server's code and message; the other two take an explicit kind and
 * message, leaving statusCode at 0 and responseMessage empty.
 */
package com.iflytek.drip.driphttpsdk.Exception;

import com.iflytek.drip.driphttpsdk.response.Response;

public class SDKException extends Exception {
    public int statusCode;
    public String responseMessage = "";
    public String errorMessage = "";
    public Response response = new Response();
    public ErrorType errorType;

    public SDKException(int statusCode, String responseMessage, Response response) {
        super(responseMessage);
        this.errorType = ErrorType.STATUS_CODE;
        this.statusCode = statusCode;
        this.responseMessage = responseMessage;
        this.response = response;
    }

    /**
     * The response stays the empty default object here, not null.
     */
    public SDKException(ErrorType errorType, String errorMessage) {
        super(errorMessage);
        this.errorType = errorType;
        this.errorMessage = errorMessage;
    }

    public SDKException(ErrorType errorType, String errorMessage, Response response) {
        super(errorMessage);
        this.errorType = errorType;
        this.errorMessage = errorMessage;
        this.response = response;
    }

    public enum ErrorType {
        CANCEL, TIMEOUT, REDIRECT, SERVER, IO, MANUAL, UNKNOWN, STATUS_CODE
    }

}
