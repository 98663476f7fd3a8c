/*
 * Runnable that executes one Request end to end. run resolves the host to time DNS, then
 * performRequest loops on HttpConnectionFactory.openConnection and the callback's parse, retrying
 * on TIMEOUT through the request's RetryPolicy and on REDIRECT up to the request's redirect limit.
 * The final Response or SDKException goes to handleResult, either directly on the running thread
 * for synchronous requests or, for ASYNC ones, through a main-looper Handler. handleResult
 * unregisters the request and routes the outcome to the callback or a global exception listener.
 */
package com.iflytek.drip.driphttpsdk.core;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.drip.driphttpsdk.Exception.SDKException;
import com.iflytek.drip.driphttpsdk.interfaces.OnGlobalExceptionListener;
import com.iflytek.drip.driphttpsdk.log.LiteHttpLog;
import com.iflytek.drip.driphttpsdk.net.NetUtils;
import com.iflytek.drip.driphttpsdk.request.Request;
import com.iflytek.drip.driphttpsdk.request.RequestManager;
import com.iflytek.drip.driphttpsdk.response.Response;

import java.net.HttpURLConnection;

public class HttpTask implements Runnable {
    private static final int MESSAGE_POST_RESULT = 0x1;
    private static final int MESSAGE_POST_PROGRESS = 0x2;
    /**
     * Shared by all tasks and created lazily by getHandler. It is bound to the main looper, so
     * posted results are delivered on the main thread.
     */
    private static InternalHandler sHandler;
    private Request request;

    public HttpTask(Request request) {
        this.request = request;
    }


    /**
     * The redirect count lives on the Response carried by the exception. With a limit of 3, the
     * counts go 0→1, 1→2 and 2→3 with a redirect allowed each time, and at 3 the redirect is
     * refused and the exception becomes the result.
     */
    private boolean attemptRedirect(SDKException exception) {
        Response response = exception.response;
        int redirectTime = response.getRedirectTimes();
        if (redirectTime < request.getMaxRedirectTimes()) {
            redirectTime++;
            response.setRedirectTimes(redirectTime);
            LiteHttpLog.i(LiteHttpLog.Tag, "Attempt redirect! " + response.getRedirectTimes() + "time");
            LiteHttpLog.i(LiteHttpLog.Tag, "Redirect to : " + request.getUrl());
            return true;
        }

        return false;
    }


    /**
     * Delegates to the request's RetryPolicy. The policy's counter advances on every call, whether
     * or not a retry is granted.
     */
    private boolean attemptRetry(SDKException exception) {
        boolean isRetry = request.getRetryPolicy().retry(exception);
        if (isRetry) {
            LiteHttpLog.v(LiteHttpLog.Tag, "Timeout! Attempt retry!");
        }
        return isRetry;
    }


    private static Handler getHandler() {
        // Locking on a shared class object ensures that concurrent worker threads create only one
        // handler.
        synchronized (AsyncTask.class) {
            if (sHandler == null) {
                sHandler = new InternalHandler();
            }
            return sHandler;
        }
    }


    public static class InternalHandler extends Handler {
        public InternalHandler() {
            super(Looper.getMainLooper());
        }

        @SuppressWarnings({"unchecked", "RawUseOfParameterizedType"})
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is always a TaskResult built by postResult or publishProgress.
            TaskResult result = (TaskResult) msg.obj;
            switch (msg.what) {
                case MESSAGE_POST_RESULT:
                    // There is only one result
                    result.mTask.handleResult(result.mData[0]);
                    break;
                case MESSAGE_POST_PROGRESS:
                    // The cast works because publishProgress passes its Integer[] directly as the
                    // varargs array, so mData keeps the Integer[] runtime type.
                    result.mTask.onProgressUpdate((Integer[]) result.mData);
                    break;
            }
        }
    }


    public static class TaskResult<Data> {
        public final HttpTask mTask;
        public final Data[] mData;

        public TaskResult(HttpTask task, Data... data) {
            mTask = task;
            mData = data;
        }
    }


    /**
     * The request is marked completed and removed from RequestManager before any callback runs. A
     * CANCEL error skips the global listener and goes straight to onFailure.
     */
    private void handleResult(Object result) {
        request.setCompleted(true);
        RequestManager.getInstance().removeSingleRequest(request);
        if (result instanceof SDKException) {
            SDKException exception = (SDKException) result;
            if (exception.errorType == SDKException.ErrorType.CANCEL) {
                LiteHttpLog.d(LiteHttpLog.Tag, "the request has been cancelled");
                request.getCallback().onFailure(exception);
            } else if (request.getOnGlobalExceptionListener() != null) {
                OnGlobalExceptionListener listener = request.getOnGlobalExceptionListener().get();
                // The global listener can absorb an error by returning true. If the referenced
                // listener is gone or returns false, the request's own callback still receives the
                // failure.
                if (listener == null || !listener.handleException(exception)) {
                    request.getCallback().onFailure(exception);
                }
            } else {
                request.getCallback().onFailure(exception);
            }
        } else {
            Response response = (Response) result;
            // Any non-exception result is treated as a Response, and its parsed result is passed
            // together with the response itself.
            request.getCallback().onSuccess(response.getResult(),(Response<String>)response);
        }
    }


    /**
     * Loops until a parse succeeds or an error is final. A granted retry or redirect re-enters the
     * loop and reopens a connection with the same Request and Response.
     */
    private Object performRequest(Response response) {
        Object result = null;
        for (; ; ) {
            try {
                HttpURLConnection connection = HttpConnectionFactory.openConnection(request, response);
                result = request.getCallback().parse(connection, request, response);
                break;
            } catch (SDKException e) {
                SDKException.ErrorType type = e.errorType;
                if (type == SDKException.ErrorType.TIMEOUT) {
                    if (!attemptRetry(e)) {
                        result = e;
                        break;
                    }
                } else if (type == SDKException.ErrorType.REDIRECT) {
                    if (!attemptRedirect(e)) {
                        result = e;
                        break;
                    }
                } else {
                    result = e;
                    break;
                }
            } catch (Throwable e) {
                LiteHttpLog.e(LiteHttpLog.Tag, "unknown exception " + e.toString());
                result = new SDKException(SDKException.ErrorType.UNKNOWN, e.getMessage());
                break;
            }
        }

        return result;
    }


    private void postResult(Object result) {
        // The single result is wrapped in a one-element array, which handleMessage reads back as
        // mData[0].
        Message message = getHandler().obtainMessage(MESSAGE_POST_RESULT,
                new TaskResult(this, result));

        message.sendToTarget();
    }


    private void onProgressUpdate(Integer... values) {
    }


    private void publishProgress(Integer... values) {
        getHandler().obtainMessage(MESSAGE_POST_PROGRESS,
                new TaskResult(this, values)).sendToTarget();
    }

    /**
     * The steps run in order: the start time, body size and original URL are recorded, then DNS is
     * timed. The end-of-DNS time must be set before performRequest, because HttpConnectionFactory
     * measures connection time from it.
     */
    @Override
    public void run() {
        Object result;
        Response response = new Response();
        response.setStartRequestTime(System.currentTimeMillis());
        if (request.getBody() != null) {
            response.setRequestBodySize(request.getBody().getBodySize());
        }
        String originalUrl = request.getUrl();
        response.setOriginalUrl(originalUrl);
        String host = NetUtils.extractHost(request.getUrl());
        final long dnsStartTime = System.currentTimeMillis();
        String originalIp = NetUtils.resolveIp(host);
        response.setOriginalIp(originalIp);
        response.setEndDnsTime(System.currentTimeMillis());
        response.setDnsTime((int) (response.getEndDnsTime() - dnsStartTime));
        result = performRequest(response);
        // ASYNC results reach the callback on the main thread. Any other execute method calls it
        // on the thread running this task.
        if (request.getExecuteMethod() == Request.ExecuteMethod.ASYNC) {
            postResult(result);
        } else {
            handleResult(result);
        }
    }
}
