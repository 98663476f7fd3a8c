package com.iflytek.drip.apigateway.request;

import com.iflytek.drip.apigateway.DripApiClient;
import com.iflytek.drip.apigateway.callback.ApiCallback;
import com.iflytek.drip.apigateway.data.Stage;

/**
 * One gateway call as DripApiClient sends it: the API (group, name, version), the HTTP method and
 * protocol, how the payload is serialised (parseMode 0 protobuf, 1 JSON), compressed
 * (compressionMode 1 gzip) and encrypted (encryptionMode 0 none, 1 xor with the timestamp, 2 DES
 * with the app secret), the payload itself and the callback. A payload that is an
 * {@link ApiBatchRequest} makes it a batch call.
 */
public class InternalApiRequest {
    private final String method;
    private final String httpProtocol;
    private final String group;
    private final String api;
    private final String version;
    private final Stage stage;
    private final String specialHost;
    private final boolean mock;
    private final int compressionMode;
    private final int encryptionMode;
    private final int parseMode;
    private final int retryCount;
    private final Object data;
    private final ApiCallback callback;

    private int currentRetryCount;
    private String timeStamp;

    private InternalApiRequest(Builder builder) {
        method = builder.method;
        httpProtocol = builder.protocol;
        group = builder.group;
        api = builder.api;
        version = builder.version;
        stage = builder.stage;
        specialHost = builder.specialHost;
        mock = builder.mock;
        compressionMode = builder.compressionMode;
        encryptionMode = builder.encryptionMode;
        parseMode = builder.parseMode;
        retryCount = builder.retryCount;
        data = builder.data;
        callback = builder.callback;
    }

    public String getMethod() {
        return method;
    }

    public String getHttpProtocol() {
        return httpProtocol;
    }

    public String getGroup() {
        return group;
    }

    public String getApi() {
        return api;
    }

    public String getVersion() {
        return version;
    }

    public Stage getStage() {
        return stage;
    }

    public String getSpecialHost() {
        return specialHost;
    }

    public boolean isMock() {
        return mock;
    }

    public int getCompressionMode() {
        return compressionMode;
    }

    public int getEncryptionMode() {
        return encryptionMode;
    }

    public int getParseMode() {
        return parseMode;
    }

    public boolean isMerge() {
        return data instanceof ApiBatchRequest;
    }

    public Object getData() {
        return data;
    }

    public ApiCallback getCallback() {
        return callback;
    }

    /**
     * How often a timed-out call is sent again by the client.
     */
    public int getRetryCount() {
        return retryCount;
    }

    public int getCurrentRetryCount() {
        return currentRetryCount;
    }

    public void setCurrentRetryCount(int currentRetryCount) {
        this.currentRetryCount = currentRetryCount;
    }

    /**
     * The X-Ca-Timestamp of the last send; the xor mode keys the reply with it.
     */
    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public static class Builder {
        private String method = "POST";
        private String protocol = "http";
        private String group;
        private String api;
        private String version = "1.0";
        private Stage stage = Stage.RELEASE;
        private String specialHost;
        private boolean mock;
        private int compressionMode = 0;
        private int encryptionMode = 0;
        private int parseMode = 0;
        private int retryCount = DripApiClient.DEFAULT_RETRY_COUNT;
        private Object data;
        private ApiCallback callback;

        public Builder() {
        }

        /**
         * GET, DELETE, HEAD, POST or PUT (upper case).
         */
        public Builder method(String method) {
            this.method = method;
            return this;
        }

        /**
         * "http" or "https".
         */
        public Builder protocol(String protocol) {
            this.protocol = protocol;
            return this;
        }

        public Builder group(String group) {
            this.group = group;
            return this;
        }

        public Builder api(String api) {
            this.api = api;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder stage(Stage stage) {
            this.stage = stage;
            return this;
        }

        public Builder specialHost(String specialHost) {
            this.specialHost = specialHost;
            return this;
        }

        public Builder mock(boolean mock) {
            this.mock = mock;
            return this;
        }

        public Builder compressionMode(int compressionMode) {
            this.compressionMode = compressionMode;
            return this;
        }

        public Builder encryptionMode(int encryptionMode) {
            this.encryptionMode = encryptionMode;
            return this;
        }

        public Builder parseMode(int parseMode) {
            this.parseMode = parseMode;
            return this;
        }

        public Builder retryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder data(Object data) {
            this.data = data;
            return this;
        }

        public Builder callback(ApiCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * @throws IllegalArgumentException without a method, protocol or callback
         */
        public InternalApiRequest build() {
            if (method == null) {
                throw new IllegalArgumentException("method must not be null");
            }
            if (protocol == null) {
                throw new IllegalArgumentException("protocol must not be null");
            }
            if (callback == null) {
                throw new IllegalArgumentException("callback must not be null");
            }
            if (stage == null) {
                stage = Stage.RELEASE;
            }
            return new InternalApiRequest(this);
        }
    }
}
