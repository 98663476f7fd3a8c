/*
 * Sends signed requests to an API gateway and hands the decoded results to each request's
 * callback. A Builder collects the base URL, app id, app secret, optional TLS settings, timeout
 * and a clock-adjust flag. The client builds a plain HTTP engine, plus an HTTPS engine when both
 * TLS parts are given. Each call wraps the request in an ApiTask, which may first fetch the server
 * time to set a shared clock offset. The task then serializes the payload (protobuf or JSON,
 * single or batch), compresses, encrypts, signs and sends it, and reverses those steps on the
 * reply. Async tasks post results to the main thread, sync tasks call back on the caller's thread,
 * and timeouts are resent while the request's retry budget lasts.
 */
package com.iflytek.drip.apigateway;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.iflytek.cgb.gw.batch.nano.BatchReq;
import com.iflytek.cgb.gw.batch.nano.BatchResp;
import com.iflytek.drip.apigateway.util.CryptoUtil;
import com.iflytek.drip.apigateway.compress.GzipUtils;
import com.iflytek.drip.apigateway.util.SignatureUtil;
import com.iflytek.drip.apigateway.util.codec.base64.Base64Util;
import com.iflytek.drip.apigateway.data.Stage;
import com.iflytek.drip.apigateway.exception.ApiException;
import com.iflytek.drip.apigateway.log.ApiLog;
import com.iflytek.drip.apigateway.request.ApiBatchRequest;
import com.iflytek.drip.apigateway.request.InternalApiRequest;
import com.iflytek.drip.apigateway.request.SubRequest;
import com.iflytek.drip.apigateway.response.ApiResponse;
import com.iflytek.drip.apigateway.response.SubResponse;
import com.iflytek.drip.driphttpsdk.DripLiteHttp;
import com.iflytek.drip.driphttpsdk.Exception.SDKException;
import com.iflytek.drip.driphttpsdk.builder.GetBuilder;
import com.iflytek.drip.driphttpsdk.builder.PostBuilder;
import com.iflytek.drip.driphttpsdk.callback.ByteArrayCallback;
import com.iflytek.drip.driphttpsdk.callback.StringCallback;
import com.iflytek.drip.driphttpsdk.core.DefaultRetryPolicy;
import com.iflytek.drip.driphttpsdk.core.ThreadPoolManager;
import com.iflytek.drip.driphttpsdk.data.NameValuePair;
import com.iflytek.drip.driphttpsdk.request.Request;
import com.iflytek.drip.driphttpsdk.request.body.ByteArrayBody;
import com.iflytek.drip.driphttpsdk.response.Response;

import com.google.protobuf.nano.MessageNano;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.FutureTask;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * Holds the connection settings and the clock offset that all tasks created by this client share;
 * ApiTask is an inner class so it reads these fields directly.
 */
@SuppressWarnings("rawtypes")
public class DripApiClient {

    public static final int DEFAULT_RETRY_COUNT = 1;
    /**
     * Passed to every DefaultRetryPolicy in createRequest, so the HTTP engine makes no retries of
     * its own; timeout retries are handled by wrapCallback against the request's own retry count
     * instead.
     */
    public static final int DEFAULT_NET_FRAMEWORK_RETRY_COUNT = 0;

    public String baseUrl;
    public String appId;
    public String appSecret;
    /**
     * Must be set together with hostnameVerifier for liteHttps to be built; with either one null,
     * any https request throws in createRequest.
     */
    public SSLSocketFactory sslSocketFactory = null;
    public HostnameVerifier hostnameVerifier = null;
    /**
     * Engine for https requests; stays null unless both sslSocketFactory and hostnameVerifier were
     * supplied.
     */
    public DripLiteHttp liteHttps;
    /**
     * Engine for http requests and for the /time call in adjustTime, which always uses plain http.
     */
    public DripLiteHttp liteHttp;
    /**
     * Cast to int and used as both connect and read timeout on both engines; the Builder default
     * is 10 * 1000.
     */
    public long timeOut;
    /**
     * Set to true only after a /time reply parses as a number, so a failed or unparsable reply
     * leaves it false and the next task tries again. It is volatile because pool threads write and
     * read it concurrently.
     */
    public volatile boolean adjustTimeCompeleted;
    public boolean ifNeedAdjustTime;
    /**
     * Server time minus SystemClock.elapsedRealtime() at the moment the /time reply arrived.
     * buildRequest adds it back to elapsedRealtime(), and treats a value of 0 as no known offset.
     */
    public volatile long diffTime;

    /**
     * host or host:port taken once from baseUrl; used as the default Host header and to build the
     * /time URL. It is null when baseUrl cannot be parsed as a URL.
     */
    public String host;
    public Gson gson;

    /**
     * Copies every builder field first and then rejects a null baseUrl, appId or appSecret with
     * IllegalArgumentException, so a constructed client always has all three.
     */
    public DripApiClient(Builder builder) {
        baseUrl = builder.baseUrl;
        appId = builder.appId;
        appSecret = builder.appSecret;
        sslSocketFactory = builder.sslSocketFactory;
        hostnameVerifier = builder.hostnameVerifier;
        timeOut = builder.timeOut;
        ifNeedAdjustTime = builder.adjustTime;
        if (baseUrl == null) {
            throw new IllegalArgumentException("BaseUrl must not be null");
        }
        if (appId == null) {
            throw new IllegalArgumentException("AppId must not be null");
        }
        if (appSecret == null) {
            throw new IllegalArgumentException("AppSecret must not be null");
        }
        // The HTTPS engine is built only when both TLS parts are present; a partial TLS setup is
        // silently treated as none.
        if (sslSocketFactory != null && hostnameVerifier != null) {
            liteHttps = new DripLiteHttp.Builder()
                    .sslSocketFactory(sslSocketFactory)
                    .hostnameVerifier(hostnameVerifier)
                    .connectTimeout((int) timeOut)
                    .readTimeout((int) timeOut)
                    .build();
        }
        liteHttp = new DripLiteHttp.Builder()
                .connectTimeout((int) timeOut)
                .readTimeout((int) timeOut)
                .build();

        gson = new Gson();
        // Computed once here, so later changes to the public baseUrl field do not update the Host
        // header or the /time URL.
        host = getHostFromUrl(baseUrl);

    }

    /**
     * Returns the host with the port appended only when the URL states one, because getPort()
     * gives -1 otherwise; for example, host h with port 8443 gives "h:8443", and host h with no
     * port gives "h". A malformed URL prints its stack trace and yields null.
     */
    private String getHostFromUrl(String url) {
        try {
            URL netUrl = new URL(url);
            String host = netUrl.getHost();
            int port = netUrl.getPort();
            if (port != -1) {
                host = host + ":" + port;
            }
            return host;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns only the path part of the URL, which is what SignatureUtil.sign signs; it returns
     * null on a malformed URL.
     */
    private String getPathFromUrl(String url) {
        try {
            URL netUrl = new URL(url);
            return netUrl.getPath();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Submits the task to the shared thread pool with isAsync set, so callbacks arrive on the main
     * thread. If submission is interrupted, the exception is only printed and no callback is
     * invoked.
     */
    public void execute(InternalApiRequest internalApiRequest) {
        ApiTask apiTask = new ApiTask(internalApiRequest, true);
        try {
            ThreadPoolManager.getInstance().execte(new FutureTask<>(apiTask, null));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the whole task on the calling thread, including any /time request and timeout resends,
     * and invokes the callback on that same thread before returning.
     */
    public void executeSync(InternalApiRequest internalApiRequest) {
        ApiTask apiTask = new ApiTask(internalApiRequest, false);
        apiTask.run();
    }

    public static class Builder {
        public String baseUrl;
        public String appId;
        public String appSecret;
        public SSLSocketFactory sslSocketFactory = null;
        public HostnameVerifier hostnameVerifier = null;
        /**
         * Default timeout used when timeOut(...) is never called or is called with -1.
         */
        public long timeOut = 10 * 1000;
        public boolean adjustTime = false;

        public Builder() {

        }

        /**
         * -1 keeps the current value; any other number, including 0 or a negative one, replaces it
         * unchanged.
         */
        public Builder timeOut(long timeOut) {
            if (timeOut != -1) {
                this.timeOut = timeOut;
            }
            return this;
        }

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public Builder sslSocketFactory(SSLSocketFactory sslSocketFactory) {
            this.sslSocketFactory = sslSocketFactory;
            return this;
        }

        public Builder hostnameVerifier(HostnameVerifier hostnameVerifier) {
            this.hostnameVerifier = hostnameVerifier;
            return this;
        }

        /**
         * When true, each task checks the shared flag and, until an offset has been set, fetches
         * the server time before sending.
         */
        public Builder adjustTime(boolean adjust) {
            adjustTime = adjust;
            return this;
        }

        public DripApiClient build() {
            return new DripApiClient(this);
        }
    }

    /**
     * One ApiTask handles one send attempt; a timeout resend creates a fresh task through execute
     * or executeSync, so the per-task handler and isAsync flag are rebuilt each time.
     */
    @SuppressLint("HandlerLeak")
    public class ApiTask implements Runnable {
        private InternalApiRequest internalApiRequest;
        boolean isAsync;
        /**
         * Bound to the main looper in its constructor, so it can be created on any thread while
         * its messages are always handled on the main thread.
         */
        InternalHandler handler = new InternalHandler();
        /**
         * Distinct what codes that handleMessage switches on; MESSAGE_SUCCESS carries an Object[]
         * of result and response, MESSAGE_FAILURE carries an ApiException.
         */
        private static final int MESSAGE_SUCCESS = 0x0001;
        private static final int MESSAGE_FAILURE = 0x0002;

        public ApiTask(InternalApiRequest internalApiRequest, boolean isAsync) {
            this.internalApiRequest = internalApiRequest;
            this.isAsync = isAsync;
        }

        @Override
        public void run() {
            // adjustTime calls perform() itself from both its success and failure callbacks, so
            // each path sends the request exactly once. Several tasks that start together can each
            // see the flag false and each query /time.
            if (ifNeedAdjustTime && !adjustTimeCompeleted) {
                ApiLog.logD("Start to adjust time!");
                adjustTime(internalApiRequest);
            } else {
                perform();
            }

        }

        /**
         * Builds the signed request and sends it synchronously on the current thread, which is a
         * pool thread for async calls.
         */
        final void perform() {
            Request request = buildRequest(internalApiRequest);
            request.executeSync(wrapCallback(internalApiRequest));
        }

        /**
         * Fetches host + "/time" over plain http with the client's liteHttp, whatever protocol the
         * request itself uses. The reply body must be a decimal number of milliseconds.
         */
        private void adjustTime(final InternalApiRequest internalApiRequest) {
            StringBuilder sb = new StringBuilder();
            sb.append("http://")
                    .append(host).append("/time");
            String url = sb.toString();
            liteHttp.get()
                    .url(url)
                    .build()
                    .executeSync(new StringCallback() {
                        @Override
                        public void onSuccess(String t, Response<String> response) {
                            ApiLog.logD("adjust time success! server time : " + t);
                            try {
                                // Example: a reply of "90000" read while elapsedRealtime() is 5000
                                // gives diffTime 85000, and later timestamps become
                                // elapsedRealtime() + 85000.
                                long severTime = Long.parseLong(t);
                                long localTime = SystemClock.elapsedRealtime();
                                diffTime = severTime - localTime;
                                adjustTimeCompeleted = true;
                            } catch (NumberFormatException e) {
                                ApiLog.logD("adjust time fail!");
                            }
                            // The request is sent whether or not the reply parsed; without a
                            // parsed value diffTime keeps its old value and the flag stays false.
                            perform();
                        }

                        @Override
                        public void onFailure(SDKException e) {
                            ApiLog.logD("adjust time fail!");
                            perform();
                        }

                    });
        }

        /**
         * Builds headers, body and URL, then signs them. The steps are ordered so that the
         * timestamp exists before encryption (XOR uses it) and the final URL path exists before
         * signing.
         */
        private Request buildRequest(InternalApiRequest internalApiRequest) {
            ApiLog.logD("Start to build request!");
            String httpProtocol = internalApiRequest.getHttpProtocol();
            String method = internalApiRequest.getMethod();
            int compressMode = internalApiRequest.getCompressionMode();
            int encryptMode = internalApiRequest.getEncryptionMode();
            int parseMode = internalApiRequest.getParseMode();
            String group = internalApiRequest.getGroup();
            String api = internalApiRequest.getApi();
            String version = internalApiRequest.getVersion();
            Stage stage = internalApiRequest.getStage();
            String specialHost = internalApiRequest.getSpecialHost();
            String xcaMock = internalApiRequest.isMock() ? "true" : "false";
            // Serialization happens before the timestamp is chosen; only the later encryption step
            // depends on the timestamp.
            byte[] body = serializeData(internalApiRequest);
            StringBuilder urlSb = new StringBuilder();
            urlSb.append(baseUrl);
            // Starts from baseUrl; for GET, DELETE and HEAD the encoded payload is later appended
            // to urlSb as one more path segment.
            String url = urlSb.toString();

            Map<String, String> headers = new HashMap<>();

            // Use the server-adjusted clock once an offset is known
            String timeStamp;
            // A zero offset means no server time is known, so the device wall clock is used;
            // otherwise elapsedRealtime() plus the offset gives a server-based time that is
            // unaffected by changes to the device clock.
            if (diffTime != 0) {
                timeStamp = String.valueOf(SystemClock.elapsedRealtime() + diffTime);
            } else {
                long rightTime = System.currentTimeMillis();
                timeStamp = String.valueOf(rightTime);
            }
            // Stored on the request so that the response is decrypted with the same timestamp
            // bytes when XOR mode is used.
            internalApiRequest.setTimeStamp(timeStamp);
            headers.put("Host", host);
            // Formats the same millisecond value as the X-Ca-Timestamp header, so the Date and
            // X-Ca-Timestamp headers always describe one instant.
            headers.put("Date", getHttpDateHeaderValue(timeStamp));
            headers.put("X-Ca-Timestamp", timeStamp);
            headers.put("User-Agent", "ANDROID-SDK");
            // Parse mode 0 means protobuf; any other value means JSON for both the request and
            // response content types.
            if (parseMode == 0) {
                headers.put("Content-Type", "application/pb");
                headers.put("Accept", "application/pb");
            }else {
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
            }
            headers.put("X-Ca-Stage", stage.name());
            headers.put("X-Ca-Version", version);
            headers.put("X-Ca-Appid", appId);
            // A fresh nonce is generated on every call, so each timeout resend carries a new
            // nonce, timestamp and signature.
            headers.put("X-Ca-Nonce", UUID.randomUUID().toString());
            // A batch sends X-Ca-Api "batch" plus the sub-request APIs joined in list order, for
            // example sub-APIs a, b and c give "a,b,c"; no X-Ca-Group header is sent in this case.
            if (internalApiRequest.isMerge()) {
                ApiBatchRequest mergeRequest = (ApiBatchRequest) internalApiRequest.getData();
                List<SubRequest> subRequests = mergeRequest.getRequestDataList();
                headers.put("X-Ca-Api", "batch");
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < subRequests.size(); i++) {
                    SubRequest subRequest = subRequests.get(i);
                    if (i != 0) {
                        sb.append(",");
                    }
                    sb.append(subRequest.getApi());
                }
                headers.put("X-Ca-BatchReq-Apis", sb.toString());

            } else {
                if (group != null) {
                    headers.put("X-Ca-Group", group);
                }
                if (api != null) {
                    headers.put("X-Ca-Api", api);
                }

            }
            // Overrides the Host header set above, and is placed before signing, so the signature
            // covers the override.
            if (specialHost != null) {
                headers.put("Host", specialHost);
            }
            headers.put("X-Ca-Mock", xcaMock);


            // Compresses and then encrypts the serialized body. Content-MD5 is taken over these
            // final bytes, and the header is omitted when the body is null.
            byte[] encryptedAndGzipData = encryptAndGzip(encryptMode, compressMode, body, timeStamp);
            if (encryptedAndGzipData != null) {
                String md5 = SignatureUtil.md5(encryptedAndGzipData);
                headers.put("Content-MD5", md5);
            }

            // Methods without a body carry the payload as a Base64 path segment appended to
            // baseUrl.
            if (method.equals("GET") || method.equals("DELETE") || method.equals("HEAD")) {
                String queryData;
                if (encryptedAndGzipData == null) {
                    queryData = null;
                } else {
                    queryData = Base64Util.encode(encryptedAndGzipData);
                }
                url = urlSb.append("/").append(queryData).toString();
            }

            // The path is read after the payload segment is appended, so for GET, DELETE and HEAD
            // the signature covers the encoded payload.
            String path = getPathFromUrl(url);
            // Signs the header map as it is at this point, before X-Ca-Signature and
            // X-Ca-Signature-Headers are added to it.
            String signature = SignatureUtil.sign(method, path, headers, appSecret);
            headers.put("X-Ca-Signature", signature);
            // Lists the names of the X-Ca- headers so the receiver knows which headers were
            // signed.
            String signatureHeaders = buildSignatureHeaders(headers);
            headers.put("X-Ca-Signature-Headers", signatureHeaders);

            Request request = createRequest(url, httpProtocol, method, headers, encryptedAndGzipData);

            ApiLog.logD("url:" + url);
            ApiLog.logD("path:" + path);
            // Checked first so the header dump string is built only when logging is enabled.
            if (ApiLog.isEnableLog()) {
                StringBuilder sb = new StringBuilder();
                sb.append("headers :\n");
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    sb.append(entry.getKey())
                            .append(":")
                            .append(entry.getValue())
                            .append("\n");
                }
                ApiLog.logD(sb.toString());
            }
            return request;
        }

        /**
         * Collects every header whose name starts with "X-Ca-", other than X-Ca-Signature, into a
         * TreeMap and joins the names in case-sensitive sorted order, for example
         * "X-Ca-Api,X-Ca-Appid,X-Ca-Mock,...". It returns null only when headers is null.
         */
        private String buildSignatureHeaders(Map<String, String> headers) {
            StringBuilder sb = null;
            TreeMap<String, String> headersForSign = new TreeMap<>();
            if (headers != null) {
                sb = new StringBuilder();
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    if (entry.getKey().startsWith("X-Ca-") &&
                            entry.getKey() != "X-Ca-Signature") {
                        headersForSign.put(entry.getKey(), entry.getValue());
                    }

                }
                int i = 0;
                for (Map.Entry<String, String> entry : headersForSign.entrySet()) {
                    if (i != 0)
                        sb.append(",");
                    sb.append(entry.getKey());
                    i++;
                }
            }
            if (sb != null) {
                return sb.toString();
            }
            return null;
        }

        /**
         * Chooses the HTTPS engine only for an exact "https" protocol and the plain engine for
         * anything else; https without TLS settings throws IllegalArgumentException. Only GET,
         * DELETE, HEAD, POST and PUT build a request; any other method returns null.
         */
        private Request createRequest(String url, String httpProtocol,
                                      String method, Map<String, String> headers, byte[] requestData) {
            DripLiteHttp liteHttp ;
            if (httpProtocol.equals("https")) {
                liteHttp = liteHttps;
                if (liteHttp == null) {
                    throw new IllegalArgumentException("sslSocketFactory & hostnameVerifier must not be null");
                }
            } else {
                liteHttp = DripApiClient.this.liteHttp;
            }
            Request request = null;
            if (method.equals("GET")) {
                GetBuilder getBuilder = liteHttp.get();
                request = getBuilder
                        .url(url)
                        .headers(headers)
                        .retryPolicy(new DefaultRetryPolicy(DEFAULT_NET_FRAMEWORK_RETRY_COUNT))

                        .build();
            } else if (method.equals("DELETE")) {
                GetBuilder getBuilder = liteHttp.delete();
                request = getBuilder
                        .url(url)
                        .headers(headers)
                        .retryPolicy(new DefaultRetryPolicy(DEFAULT_NET_FRAMEWORK_RETRY_COUNT))
                        .build();
            } else if (method.equals("HEAD")) {
                GetBuilder getBuilder = liteHttp.head();
                request = getBuilder
                        .url(url)
                        .headers(headers)
                        .retryPolicy(new DefaultRetryPolicy(DEFAULT_NET_FRAMEWORK_RETRY_COUNT))
                        .build();
            } else if (method.equals("POST")) {
                PostBuilder builder = liteHttp.post();
                request = builder
                        .url(url)
                        .headers(headers)
                        .retryPolicy(new DefaultRetryPolicy(DEFAULT_NET_FRAMEWORK_RETRY_COUNT))
                        .body(new ByteArrayBody(requestData, headers.get("Content-Type")))
                        .build();
            } else if (method.equals("PUT")) {
                PostBuilder builder = liteHttp.put();
                request = builder
                        .url(url)
                        .headers(headers)
                        .retryPolicy(new DefaultRetryPolicy(DEFAULT_NET_FRAMEWORK_RETRY_COUNT))
                        .body(new ByteArrayBody(requestData, headers.get("Content-Type")))
                        .build();
            }
            return request;
        }

        /**
         * Adapts HTTP outcomes to the request's callback. It resends only on timeout, reverses
         * encryption and compression on success, parses the bytes, and routes every result through
         * the main-thread handler when async or directly to the callback when sync.
         */
        @SuppressWarnings("unchecked")
		private ByteArrayCallback wrapCallback(final InternalApiRequest internalApiRequest) {
            return new ByteArrayCallback() {

                @Override
                public void onFailure(SDKException exception) {
                    ApiLog.logD("fail! ErrorType:" + exception.errorType);
                    int totalRetryCount = internalApiRequest.getRetryCount();
                    int currentRetryCount = internalApiRequest.getCurrentRetryCount();
                    // Only TIMEOUT errors are resent, and the counter lives on the request so it
                    // survives across new tasks; with a retry count of 2 there are at most three
                    // attempts in all.
                    if (exception.errorType == SDKException.ErrorType.TIMEOUT && currentRetryCount < totalRetryCount) {

                        currentRetryCount += 1;
                        internalApiRequest.setCurrentRetryCount(currentRetryCount);
                        ApiLog.logD("Time out! ApiGateWay SDK try to send request again!");

                        // Resends in the same mode as the failed attempt; a sync resend nests
                        // inside the current call stack.
                        if (isAsync) {
                            execute(internalApiRequest);
                        } else {
                            executeSync(internalApiRequest);
                        }

                        // Returning here keeps the callback from hearing about an attempt that is
                        // being retried.
                        return;
                    }

                    ApiException apiException = wrapApiException(exception);

                    // Async failures are posted to the main-thread handler instead of calling the
                    // callback on the pool thread.
                    if (isAsync) {
                        Message msg = handler.obtainMessage();
                        msg.what = MESSAGE_FAILURE;
                        msg.obj = apiException;
                        handler.sendMessage(msg);
                    } else {
                        internalApiRequest.getCallback().onFailure(apiException);
                    }
                }

                @Override
                public void onSuccess(byte[] data, Response<byte[]> response) {
                    ApiLog.logD("success!");
                    // Uses the timestamp that buildRequest stored on the request, so in XOR mode
                    // the key matches the one used to encrypt this attempt's body.
                    byte[] decryptedAndUnGzipped = decryptAndUnGzip(internalApiRequest.getEncryptionMode(),
                            internalApiRequest.getCompressionMode(), data, internalApiRequest.getTimeStamp());
                    Object result;
                    if (decryptedAndUnGzipped != null) {
                        result = unSerializeData(decryptedAndUnGzipped, internalApiRequest);
                    } else {
                        // decryptAndUnGzip returns null on any failure, and that null is reported
                        // as DECRYPT_FAIL.
                        result = new ApiException(ApiException.ErrorType.DECRYPT_FAIL, "Decrypt fail!");
                    }
                    // Parse errors come back as an ApiException value rather than being thrown; it
                    // gets the HTTP status and a response with no result before being delivered as
                    // a failure.
                    if (result instanceof ApiException) {
                        @SuppressWarnings("cast")
						ApiException apiException = (ApiException) result;
                        com.iflytek.drip.apigateway.response.ApiResponse apiResponse = wrapApiResponse(null, response);
                        apiException.setStatusCode(response.getCode());
                        apiException.setApiResponse(apiResponse);
                        if (isAsync) {
                            Message msg = handler.obtainMessage();
                            msg.what = MESSAGE_FAILURE;
                            msg.obj = apiException;
                            handler.sendMessage(msg);
                        } else {
                            internalApiRequest.getCallback().onFailure(apiException);
                        }
                    } else {
                        com.iflytek.drip.apigateway.response.ApiResponse apiResponse = wrapApiResponse(result, response);
                        if (isAsync) {
                            Message msg = handler.obtainMessage();
                            msg.what = MESSAGE_SUCCESS;
                            // Packs the result and response into a two-element array that
                            // handleMessage unpacks by index 0 and 1.
                            msg.obj = new Object[]{result, apiResponse};
                            handler.sendMessage(msg);
                        } else {
                            internalApiRequest.getCallback().onSuccess(result, apiResponse);
                        }
                    }
                }


            };
        }

        /**
         * Undoes encryptAndGzip in reverse order, decrypting first and then decompressing. Mode 2
         * is DES keyed by the first 8 bytes of the app secret, mode 1 is XOR with the timestamp
         * bytes, mode 0 passes the data through, and other modes leave the decrypted data null.
         * Any exception, including the short-secret check below, is caught and turned into a null
         * result.
         */
        final byte[] decryptAndUnGzip(int encryptMode, int compressMode, byte[] data, String timeStamp) {

            byte[] result;
            try {
                byte[] dataAfterDecrypted = null;
                //DES
                if (encryptMode == 2) {
                	byte[] tempKey = null;
                    // The exception thrown here is caught by the surrounding catch, so on this
                    // path a short secret ends up as a DECRYPT_FAIL failure rather than a thrown
                    // exception.
                    if (appSecret.getBytes().length < 8) {
                        throw new IllegalArgumentException("AppSecret's length must be greater than 7 !");
                    } else {
                        tempKey = new byte[8];
                        System.arraycopy(appSecret.getBytes(), 0, tempKey, 0, 8);
                    }
                    dataAfterDecrypted = CryptoUtil.desDecrypt(data, tempKey);
                }
                //XOR
                else if (encryptMode == 1) {
                    dataAfterDecrypted = CryptoUtil.xor(data, timeStamp.getBytes());

                }
                //NONE
                else if (encryptMode == 0) {
                    dataAfterDecrypted = data;
                }
                byte[] dataAfterUnGzip;
                //GZIP
                if (compressMode == 1) {
                    dataAfterUnGzip = GzipUtils.uncompress(dataAfterDecrypted);
                } else {
                    dataAfterUnGzip = dataAfterDecrypted;
                }
                result = dataAfterUnGzip;
            } catch (Exception e) {
                result = null;
            }

            return result;
        }

        /**
         * Batch results that cannot be parsed come back as null and are turned into an
         * UNSERIALIZE_FAIL exception; single-request parsers already return an ApiException on
         * failure.
         */
        final Object unSerializeData(byte[] data, InternalApiRequest internalApiRequest) {
            Object result;
            if (internalApiRequest.isMerge()) {
                result = unSerializeBatchRequest(data, internalApiRequest);
                if (result == null) {
                    result = new ApiException(ApiException.ErrorType.UNSERIALIZE_FAIL, "unserialize fail");
                }
            } else {
                result = unSerializeNormalRequest(data, internalApiRequest);
            }
            return result;
        }

        /**
         * Takes the target type from the first type argument of the callback class's first
         * directly implemented generic interface; a callback implementing a generic interface with
         * type argument Foo yields Foo. That argument must be a plain class, because it is cast to
         * Class.
         */
        private Object unSerializeNormalRequest(byte[] data, InternalApiRequest internalApiRequest) {
            Object result;
            ParameterizedType type = (ParameterizedType) internalApiRequest.getCallback().getClass().getGenericInterfaces()[0];
            Type responseType = type.getActualTypeArguments()[0];
            if (internalApiRequest.getParseMode() == 0) {
                result = bytes2Pb(data, (Class) responseType);
            } else {
                result = bytes2Json(data, (Class) responseType);
            }
            return result;
        }

        /**
         * Decodes the outer BatchResponse and pairs item i with sub-request i, parsing each item's
         * data with that sub-request's own response class and parse mode. A parse mode other than
         * 0 or 1 leaves that item's data null. It returns null when the outer protobuf fails to
         * parse.
         */
        private List<SubResponse> unSerializeBatchRequest(byte[] data, InternalApiRequest internalApiRequest) {
            List<SubResponse> list = new ArrayList<SubResponse>();
            ApiBatchRequest mergeRequest = (ApiBatchRequest) internalApiRequest.getData();
            List<SubRequest> subRequests = mergeRequest.getRequestDataList();
            Object result;
            if (internalApiRequest.getParseMode() == 0) {
                Object parsed = bytes2Pb(data, BatchResp.BatchResponse.class);
                if (parsed instanceof ApiException) {
                    return null;
                }
                BatchResp.BatchResponse batchResponse = (BatchResp.BatchResponse) parsed;
                for (int i = 0; i < batchResponse.items.length; i++) {
                    com.iflytek.cgb.gw.batch.nano.BatchResp.SubResItem batchSubResponse = batchResponse.items[i];
                    SubRequest subRequest = subRequests.get(i);
                    Class responseClass = (Class) subRequest.getResponseClass();
                    int parseMode = subRequest.getParseMode();
                    result = null;
                    if (parseMode == 0) {
                        result = bytes2Pb(batchSubResponse.data, responseClass);
                    } else if (parseMode == 1) {
                        result = bytes2Json(batchSubResponse.data, responseClass);
                    }
                    SubResponse subResponse = new SubResponse();
                    subResponse.setGroup(batchSubResponse.group);
                    subResponse.setApi(batchSubResponse.api);
                    subResponse.setVersion(batchSubResponse.version);
                    subResponse.setRetCode(batchSubResponse.retCode);
                    subResponse.setRetDesc(batchSubResponse.retDesc);
                    subResponse.setData(result);
                    list.add(subResponse);
                }

            }
            return list;
        }

		/**
		 * Maps each SDK error type to the ApiException type of the same name, leaving the type
		 * unset for any other value, and copies the message, status code and a result-less
		 * response.
		 */
		final ApiException wrapApiException(SDKException exception) {
            ApiException apiException = new ApiException();
            switch (exception.errorType) {
                case TIMEOUT:
                    apiException.setErrorType(ApiException.ErrorType.TIMEOUT);
                    break;
                case MANUAL:
                    apiException.setErrorType(ApiException.ErrorType.MANUAL);
                    break;
                case SERVER:
                    apiException.setErrorType(ApiException.ErrorType.SERVER);
                    break;
                case UNKNOWN:
                    apiException.setErrorType(ApiException.ErrorType.UNKNOWN);
                    break;
                case STATUS_CODE:
                    apiException.setErrorType(ApiException.ErrorType.STATUS_CODE);
                    break;
                default:
                    break;
            }
            Response<byte[]> response = exception.response;
            com.iflytek.drip.apigateway.response.ApiResponse apiResponse = wrapApiResponse(null, response);
            apiException.setApiResponse(apiResponse);
            apiException.setErrorMessage(exception.errorMessage);
            apiException.setStatusCode(exception.statusCode);
            return apiException;
        }

        /**
         * Parses the decimal millisecond string and formats it in the device's default time zone
         * with US day and month names, for example "Mon, 01 Jan ... GMT"-style text.
         */
        private String getHttpDateHeaderValue(String timeMillis) {
            long time = Long.parseLong(timeMillis);
            Date date = new Date(time);
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
            return format.format(date);
        }

        /**
         * Copies the status code, content encoding, length and headers into the SDK's own response
         * type; when a header name repeats, the last value wins in the map.
         */
        final com.iflytek.drip.apigateway.response.ApiResponse wrapApiResponse(Object data, Response<byte[]> response) {
            com.iflytek.drip.apigateway.response.ApiResponse apiResponse = new com.iflytek.drip.apigateway.response.ApiResponse();
            apiResponse.setResult(data);
            apiResponse.setCode(response.getCode());
            apiResponse.setContentEncoding(response.getContentEncoding());
            apiResponse.setContentLength(response.getContentLength());
            ArrayList<NameValuePair> headers = response.getHeaders();
            Map<String, String> headerMap = new HashMap<String, String>();
            if (headers != null) {
                for (int i = 0; i < headers.size(); i++) {
                    NameValuePair nameValuePair = headers.get(i);
                    headerMap.put(nameValuePair.getName(), nameValuePair.getValue());
                }
            }
            apiResponse.setHeaders(headerMap);
            return apiResponse;

        }

        /**
         * Batch requests go through the batch envelope; all other requests are serialized directly
         * in their own parse mode.
         */
        private byte[] serializeData(InternalApiRequest internalApiRequest) {
            byte[] body;
            if (internalApiRequest.isMerge()) {
                body = serializeBatchRequest(internalApiRequest);
            } else {
                body = serializeNormalRequest(internalApiRequest);
            }
            return body;
        }

        /**
         * Serializes each sub-request in its own parse mode into item.data and wraps all of them,
         * in list order, in one protobuf BatchRequest. The envelope is built only when the outer
         * parse mode is 0; otherwise null is returned, which leaves no body and no Content-MD5
         * header.
         */
        private byte[] serializeBatchRequest(InternalApiRequest internalApiRequest) {
            ApiLog.logD("merge request");
            ApiBatchRequest mergeRequest = (ApiBatchRequest) internalApiRequest.getData();
            List<SubRequest> list = mergeRequest.getRequestDataList();
            byte[] body = null;
            if (internalApiRequest.getParseMode() == 0) {
                com.iflytek.cgb.gw.batch.nano.BatchReq.BatchRequest batchRequest = new com.iflytek.cgb.gw.batch.nano.BatchReq.BatchRequest();
                batchRequest.items = new com.iflytek.cgb.gw.batch.nano.BatchReq.SubReqItem[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    SubRequest subRequest = list.get(i);
                    int parseMode = subRequest.getParseMode();
                    com.iflytek.cgb.gw.batch.nano.BatchReq.SubReqItem item = new com.iflytek.cgb.gw.batch.nano.BatchReq.SubReqItem();
                    item.group = subRequest.getGroup();
                    item.api = subRequest.getApi();
                    item.version = subRequest.getVersion();
                    item.method = subRequest.getMethod();
                    item.queryString = subRequest.getQueryString();

                    if (parseMode == 0) {
                        item.data = pb2Bytes(subRequest.getData());
                    } else if (parseMode == 1) {
                        item.data = json2Bytes(subRequest.getData());
                    }
                    batchRequest.items[i] = item;
                }
                body = pb2Bytes(batchRequest);
            }
            return body;
        }

        /**
         * Parse mode 0 requires a MessageNano payload; any other mode serializes the payload with
         * Gson.
         */
        private byte[] serializeNormalRequest(InternalApiRequest internalApiRequest) {
            byte[] data = null;
            if (internalApiRequest.getParseMode() == 0) {
                data = pb2Bytes(internalApiRequest.getData());
            } else {
                data = json2Bytes(internalApiRequest.getData());
            }
            return data;
        }

        /**
         * Compresses before encrypting; decryptAndUnGzip depends on this order. Unlike the decrypt
         * side, a short secret here throws out of buildRequest. XOR uses the timestamp bytes as
         * key, and any unrecognized mode passes the data through like mode 0.
         */
        private byte[] encryptAndGzip(int encryptMode, int compressMode, byte[] data, String timeStamp) {
            byte[] dataAfterGzipAndEncrypt = null;
            byte[] dataAfterGzip = null;
            if (compressMode == 1) {
                dataAfterGzip = GzipUtils.compress(data);
            } else {
                dataAfterGzip = data;
            }
            //DES
            if (encryptMode == 2) {
                ApiLog.logD("encryption mode : des");
                if (appSecret.getBytes().length < 8) {
                   IllegalArgumentException illegalArgumentException = new IllegalArgumentException("AppSecret's length must be greater than 7 !");
                   ApiLog.logE(illegalArgumentException);
                   throw illegalArgumentException;
                } else {
                    byte tempKey[] = new byte[8];
                    // Only the first 8 bytes of the secret's default-charset encoding form the
                    // key, so a 12-byte secret uses bytes 0 to 7 and ignores the rest.
                    System.arraycopy(appSecret.getBytes(), 0, tempKey, 0, 8);
                    dataAfterGzipAndEncrypt = CryptoUtil.desEncrypt(dataAfterGzip, tempKey);
                }
            }
            //XOR
            else if (encryptMode == 1) {
                ApiLog.logD("encryption mode : xor");
                dataAfterGzipAndEncrypt = CryptoUtil.xor(dataAfterGzip, timeStamp.getBytes());
            }
            //NONE or any other mode: pass the data through
            else {
                if (encryptMode == 0) {
                    ApiLog.logD("encryption mode : none");
                }
                dataAfterGzipAndEncrypt = dataAfterGzip;
            }
            return dataAfterGzipAndEncrypt;
        }

        /**
         * Accepts only MessageNano instances; anything else, including null, is logged and
         * rethrown as IllegalArgumentException.
         */
        private byte[] pb2Bytes(Object data) {
            ApiLog.logD("serialize pb data");
            byte[] body = null;
            if (data instanceof MessageNano) {
                body = MessageNano.toByteArray((MessageNano) data);
            } else {
                IllegalArgumentException illegalArgumentException = new IllegalArgumentException("The data is incorrent Protobuf data");
                ApiLog.logE(illegalArgumentException);
                throw illegalArgumentException;
            }
            return body;
        }

        /**
         * Gson output is encoded with the platform default charset; the null check guards the
         * return value only.
         */
        private byte[] json2Bytes(Object data) {
            ApiLog.logD("serialize json data");
            String temp = gson.toJson(data);
            ApiLog.logD(temp);
            if (temp != null) {
                return temp.getBytes();
            }
            return null;

        }

        /**
         * Invokes the static parseFrom(byte[]) that the class itself declares, found by
         * reflection. Any reflection or parse error becomes an UNSERIALIZE_FAIL ApiException,
         * while a class that is not a MessageNano throws IllegalArgumentException instead.
         */
        private Object bytes2Pb(byte[] data, Class clazz) {
            ApiLog.logD("unserialize pb data");
            Object result = null;
            if (MessageNano.class.isAssignableFrom(clazz)) {
                try {
                    Method parseFrom = clazz.getDeclaredMethod("parseFrom", byte[].class);
                    parseFrom.setAccessible(true);
                    ApiLog.logD(new String(data));
                    result = parseFrom.invoke(null, data);
                } catch (Exception e) {
                    ApiLog.logE(e);
                    e.printStackTrace();
                    result = new ApiException(ApiException.ErrorType.UNSERIALIZE_FAIL, "unserialize fail");
                }
            } else {
                IllegalArgumentException illegalArgumentException = new IllegalArgumentException("The data is incorrent Protobuf data");
                ApiLog.logE(illegalArgumentException);
                throw illegalArgumentException;
            }

            return result;
        }

        /**
         * Gson parse errors (JsonParseException and its subclasses) are returned as an
         * UNSERIALIZE_FAIL ApiException instead of being thrown.
         */
        private Object bytes2Json(byte[] data, Class clazz) {
            Object result;
            try {
                ApiLog.logD("unserialize json data");
                ApiLog.logD(new String(data, "UTF-8"));
                result = gson.fromJson(new String(data), clazz);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                ApiLog.logE(e);
                result = new ApiException(ApiException.ErrorType.UNSERIALIZE_FAIL, "unserialize fail");
            } catch (JsonParseException e) {
                ApiLog.logE(e);
                result = new ApiException(ApiException.ErrorType.UNSERIALIZE_FAIL, "unserialize fail");
            }
            return result;

        }
        /**
         * Runs on the main thread and delivers posted results to the callback of the enclosing
         * task's request.
         */
        public class InternalHandler extends Handler {

            public InternalHandler() {
                super(Looper.getMainLooper());
            }

            @SuppressWarnings({"rawtypes", "unchecked"})
			@Override
            public void handleMessage(Message msg) {
                // Message codes other than the two defined ones are ignored.
                switch (msg.what) {
                    case MESSAGE_SUCCESS:
                        @SuppressWarnings("cast")
						Object[] objs = (Object[]) msg.obj;
                        Object result = objs[0];
                        com.iflytek.drip.apigateway.response.ApiResponse apiResponse = (com.iflytek.drip.apigateway.response.ApiResponse) objs[1];
                        internalApiRequest.getCallback().onSuccess(result, apiResponse);
                        break;
                    case MESSAGE_FAILURE:
                        ApiException apiException = (ApiException) msg.obj;
                        internalApiRequest.getCallback().onFailure(apiException);

                }
            }

        }

    }


}
