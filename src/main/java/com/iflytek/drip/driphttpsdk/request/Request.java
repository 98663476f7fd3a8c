/*
 * Carries everything that describes one HTTP call and starts it either on a worker thread or on
 * the caller's thread. Both execute and executeSync store the callback, record the execution mode
 * and register the request with RequestManager under its tag. They then hand the request to an
 * HttpTask, which execute wraps in a FutureTask for ThreadPoolManager and executeSync runs
 * directly. Cancelling sets a volatile flag and notifies the callback, and checkIfCancelled turns
 * that flag into a CANCEL SDKException.
 */
package com.iflytek.drip.driphttpsdk.request;

import com.iflytek.drip.driphttpsdk.DripLiteHttp;
import com.iflytek.drip.driphttpsdk.Exception.SDKException;
import com.iflytek.drip.driphttpsdk.core.HttpTask;
import com.iflytek.drip.driphttpsdk.core.ThreadPoolManager;
import com.iflytek.drip.driphttpsdk.interfaces.ICallback;
import com.iflytek.drip.driphttpsdk.interfaces.OnGlobalExceptionListener;
import com.iflytek.drip.driphttpsdk.interfaces.RetryPolicy;
import com.iflytek.drip.driphttpsdk.request.body.RequestBody;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.FutureTask;

public class Request {
    private ICallback callback;

    private DripLiteHttp dripLiteHttp;
    private RequestMethod method;
    private Protocol protocol;
    private ExecuteMethod executeMethod;
    private String url;
    private String tag;
    private Map<String, String> params;
    private Map<String, String> headers;
    private RequestBody body;
    private boolean enableProgressUpdated = true;
    private RetryPolicy retryPolicy;
    private int maxRedirectTimes;
    /**
     * Held weakly, so this request does not keep the listener from being garbage collected;
     * readers must check get() for null.
     */
    private WeakReference<OnGlobalExceptionListener> onGlobalExceptionListener;

    /**
     * Volatile because cancel may run on a different thread than the one executing the task, and
     * checkIfCancelled must see that write.
     */
    private volatile boolean isCancelled;
    /**
     * Set through setCompleted; RequestManager reads it to skip requests that already finished
     * when cancelling.
     */
    private boolean isCompleted;

    public boolean isCompleted() {
        return isCompleted;
    }

    public void setCompleted(boolean completed) {
        isCompleted = completed;
    }

    public enum ExecuteMethod {
        SYNC,
        ASYNC

    }


    public Request(DripLiteHttp dripLiteHttp, String url, String tag, Map<String, String> params, Map<String,
            String> headers, RequestBody body, boolean enableProgressUpdated, RetryPolicy retryPolicy, WeakReference<OnGlobalExceptionListener> onGlobalExceptionListener, RequestMethod method, Protocol protocol, int maxRedirectTimes) {
        this.dripLiteHttp = dripLiteHttp;
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.body = body;
        this.enableProgressUpdated = enableProgressUpdated;
        this.retryPolicy = retryPolicy;
        this.onGlobalExceptionListener = onGlobalExceptionListener;
        this.method = method;
        this.protocol = protocol;
        this.maxRedirectTimes = maxRedirectTimes;
    }



    /**
     * The flag is set before callback.cancel(), so code polling checkIfCancelled already sees the
     * cancellation when the callback reacts; the callback is the one stored by execute or
     * executeSync.
     */
    public void cancel() {
        this.isCancelled = true;
        callback.cancel();
    }

    public void checkIfCancelled() throws SDKException {
        if (isCancelled) {
            throw new SDKException(SDKException.ErrorType.CANCEL, "the request has been cancelled");
        }
    }

    public void execute(ICallback callback) {
        // A null callback makes the call a silent no-op: nothing is registered or run.
        if (callback == null) {
            return;
        }
        this.callback = callback;
        executeMethod = ExecuteMethod.ASYNC;
        // Registered before submission so a tag-based cancel can reach the request as soon as it
        // is queued.
        RequestManager.getInstance().cacheRequestIfNeed(this);
        HttpTask task = new HttpTask(this);
        try {
            ThreadPoolManager.getInstance().execte(new FutureTask<Object>(task, null));
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            cancel();
            RequestManager.getInstance().removeSingleRequest(this);
            callback.onFailure(new SDKException(SDKException.ErrorType.CANCEL, e.getMessage()));
        }
    }

    public void executeSync(ICallback callback) {
        if (callback == null) {
            return;
        }
        this.callback = callback;
        executeMethod = ExecuteMethod.SYNC;
        RequestManager.getInstance().cacheRequestIfNeed(this);
        HttpTask task = new HttpTask(this);
        // Runs on the calling thread and blocks it until the task returns.
        task.run();
    }


    public ICallback getCallback() {
        return callback;
    }

    public RequestBody getBody() {
        return body;
    }


    public DripLiteHttp getDripLiteHttp() {
        return dripLiteHttp;
    }

    public ExecuteMethod getExecuteMethod() {
        return executeMethod;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public int getMaxRedirectTimes() {
        return maxRedirectTimes;
    }

    public RequestMethod getMethod() {
        return method;
    }

    public WeakReference<OnGlobalExceptionListener> getOnGlobalExceptionListener() {
        return onGlobalExceptionListener;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Protocol getProtocol() {
        return protocol;
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public String getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCancelled() {
        return isCancelled;
    }


    public void setDripLiteHttp(DripLiteHttp dripLiteHttp) {
        this.dripLiteHttp = dripLiteHttp;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public enum Protocol {
        HTTP,
        HTTPS

    }

    public enum RequestMethod {
        GET, POST, PUT, DELETE, HEAD, PATCH
    }
}
