package com.iflytek.drip.apigateway.exception;

import com.iflytek.drip.apigateway.response.ApiResponse;

/**
 * A failed gateway call: what went wrong, the HTTP status when there was one, and the reply's
 * status and headers.
 */
public class ApiException extends Exception {

    public enum ErrorType {
        TIMEOUT, MANUAL, SERVER, UNKNOWN, STATUS_CODE, UNSERIALIZE_FAIL, DECRYPT_FAIL
    }

    private ErrorType errorType;
    private String errorMessage;
    private int statusCode;
    private ApiResponse apiResponse;

    public ApiException() {
        super();
    }

    public ApiException(ErrorType errorType, String errorMessage) {
        super(errorMessage);
        this.errorType = errorType;
        this.errorMessage = errorMessage;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public void setErrorType(ErrorType errorType) {
        this.errorType = errorType;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public ApiResponse getApiResponse() {
        return apiResponse;
    }

    public void setApiResponse(ApiResponse apiResponse) {
        this.apiResponse = apiResponse;
    }

    @Override
    public String getMessage() {
        return errorMessage != null ? errorMessage : super.getMessage();
    }

    @Override
    public String toString() {
        return "ApiException{errorType=" + errorType + ", statusCode=" + statusCode + ", errorMessage=" + errorMessage + "}";
    }
}
