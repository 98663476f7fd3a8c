// Stand-in for xUtils3 (org.xutils.http.HttpManagerImpl): runs x.http().get with OkHttp on a worker
// thread and reports back on the main thread.
package org.xutils.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.xutils.HttpManager;
import org.xutils.common.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class HttpManagerImpl implements HttpManager {

    private static final HttpManagerImpl INSTANCE = new HttpManagerImpl();
    private static final Pattern FILENAME = Pattern.compile("filename\\*?=\"?(?:UTF-8'')?([^\";]+)\"?", Pattern.CASE_INSENSITIVE);

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    public static HttpManagerImpl getInstance() {
        return INSTANCE;
    }

    private HttpManagerImpl() {
    }

    @Override
    public <T> Callback.Cancelable get(RequestParams entity, Callback.CommonCallback<T> callback) {
        Task<T> task = new Task<>(entity, callback);
        if (callback instanceof Callback.ProgressCallback) {
            final Callback.ProgressCallback<T> progress = (Callback.ProgressCallback<T>) callback;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (!task.isCancelled()) {
                        progress.onWaiting();
                    }
                }
            });
        }
        executor.execute(task);
        return task;
    }

    private final class Task<T> implements Runnable, Callback.Cancelable {
        private final RequestParams params;
        private final Callback.CommonCallback<T> callback;
        private final AtomicBoolean cancelled = new AtomicBoolean(false);
        private final AtomicBoolean finished = new AtomicBoolean(false);
        private volatile Call call;

        Task(RequestParams params, Callback.CommonCallback<T> callback) {
            this.params = params;
            this.callback = callback;
        }

        @Override
        public void cancel() {
            if (!cancelled.compareAndSet(false, true)) {
                return;
            }
            Call current = call;
            if (current != null && params.isCancelFast()) {
                current.cancel();
            }
            finishCancelled();
        }

        @Override
        public boolean isCancelled() {
            return cancelled.get();
        }

        @Override
        @SuppressWarnings("unchecked")
        public void run() {
            if (isCancelled()) {
                return;
            }
            if (callback instanceof Callback.ProgressCallback) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        ((Callback.ProgressCallback<T>) callback).onStarted();
                    }
                });
            }
            try {
                Object result = TextUtils.isEmpty(params.getSaveFilePath()) ? loadString() : download();
                if (isCancelled()) {
                    return;
                }
                final T value = (T) result;
                finish(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callback.onSuccess(value);
                        } catch (Throwable t) {
                            callback.onError(t, true);
                        }
                    }
                });
            } catch (final Throwable e) {
                if (isCancelled()) {
                    return;
                }
                finish(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(e, false);
                    }
                });
            }
        }

        private String loadString() throws IOException {
            call = client.newCall(new Request.Builder().url(params.getUri()).get().build());
            try (Response response = call.execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " for " + params.getUri());
                }
                ResponseBody body = response.body();
                return body == null ? "" : body.string();
            }
        }

        private File download() throws IOException {
            File target = new File(params.getSaveFilePath());
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            File temp = new File(target.getPath() + ".tmp");
            long existing = params.isAutoResume() && temp.exists() ? temp.length() : 0L;
            Request.Builder builder = new Request.Builder().url(params.getUri()).get();
            if (existing > 0) {
                builder.header("Range", "bytes=" + existing + "-");
            }
            call = client.newCall(builder.build());
            try (Response response = call.execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " for " + params.getUri());
                }
                ResponseBody body = response.body();
                if (body == null) {
                    throw new IOException("empty body for " + params.getUri());
                }
                boolean append = existing > 0 && response.code() == 206;
                long current = append ? existing : 0L;
                long length = body.contentLength();
                final long total = length < 0 ? -1 : current + length;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp, append)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    long lastReport = 0;
                    while ((read = in.read(buffer)) != -1) {
                        if (isCancelled()) {
                            throw new IOException("cancelled");
                        }
                        out.write(buffer, 0, read);
                        current += read;
                        long now = System.currentTimeMillis();
                        if (now - lastReport > 100) {
                            lastReport = now;
                            loading(total, current);
                        }
                    }
                }
                loading(total, current);
                File result = target;
                if (params.isAutoRename()) {
                    String name = fileName(response.header("Content-Disposition"));
                    if (name != null) {
                        result = new File(parent, name);
                    }
                }
                if (result.exists() && !result.delete()) {
                    throw new IOException("cannot replace " + result);
                }
                if (!temp.renameTo(result)) {
                    throw new IOException("cannot move download to " + result);
                }
                return result;
            }
        }

        @SuppressWarnings("unchecked")
        private void loading(final long total, final long current) {
            if (callback instanceof Callback.ProgressCallback) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        ((Callback.ProgressCallback<T>) callback).onLoading(total, current, true);
                    }
                });
            }
        }

        private String fileName(String disposition) {
            if (disposition == null) {
                return null;
            }
            Matcher m = FILENAME.matcher(disposition);
            if (m.find()) {
                String name = new File(m.group(1).trim()).getName();
                return name.isEmpty() ? null : name;
            }
            return null;
        }

        private void finishCancelled() {
            finish(new Runnable() {
                @Override
                public void run() {
                    callback.onCancelled(new Callback.CancelledException("cancelled by user"));
                }
            });
        }

        /** Delivers the end callback, then onFinished, once per request. */
        private void finish(final Runnable end) {
            if (!finished.compareAndSet(false, true)) {
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    try {
                        end.run();
                    } finally {
                        callback.onFinished();
                    }
                }
            });
        }

        private void post(Runnable r) {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
