package com.iflytek.jzapp.cloud;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;

import com.iflytek.base.lib_app.jzapp.http.NetWorkManager;
import com.iflytek.jzapp.testing.StandIn;
import com.iflytek.jzapp.ui.dialog.GlobalLoadingDialog;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Retrofit;

/**
 * Test fixture for the cloud screens: the API stand-in (StandIn) answering each path with the JSON
 * the test sets (ResultV1 envelopes), a logged-in user, and the requests the app sent.
 */
public final class CloudServer {

    /** Reply for any path without its own: success with an empty config value. */
    private static final String DEFAULT = "{\"code\":\"000000\",\"data\":{\"value\":\"\"}}";

    /** When the server last answered (real time), for {@link #settle}. */
    private static volatile long lastAnswer;

    private final Map<String, String> replies = new ConcurrentHashMap<>();
    public final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    public final MockWebServer server;

    public CloudServer() throws IOException {
        server = StandIn.servers(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                lastAnswer = System.currentTimeMillis();
                String path = request.getPath();
                String body = DEFAULT;
                int longest = -1;
                for (Map.Entry<String, String> e : replies.entrySet()) {
                    if (path.contains(e.getKey()) && e.getKey().length() > longest) {
                        longest = e.getKey().length();
                        body = e.getValue();
                    }
                }
                return new MockResponse().setBody(body);
            }
        });
        StandIn.firstStart();
        StandIn.loggedIn("u1", "s1");
        // Frames only when the clock moves: the app's endless animations (the add-device pulse,
        // the refresh header) would otherwise keep an idle looper busy for ever.
        ShadowChoreographer.setPaused(true);
        online();
        // The loading indicator is one process-wide dialog; one an earlier test left showing
        // belongs to a window of that test and would block this test's own.
        try {
            Field shared = GlobalLoadingDialog.class.getDeclaredField("sDialog");
            shared.setAccessible(true);
            shared.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The phone is on a working Wi-Fi network (Robolectric's default network is not validated). */
    public static void online() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
    }

    /** Answers every request whose path contains {@code path} with {@code data} as ResultV1 data. */
    public CloudServer reply(String path, String data) {
        replies.put(path, "{\"code\":\"000000\",\"data\":" + data + "}");
        return this;
    }

    /** Answers with a full envelope (e.g. an error code). */
    public CloudServer replyRaw(String path, String envelope) {
        replies.put(path, envelope);
        return this;
    }

    /**
     * Lets requests travel and the main looper run their results, a little at a time; then, while
     * the app has a request under way or the server answered one in the last 0.8 s (a loaded
     * machine is slow to send and to deliver), goes on with the clock moved on only a frame at a time.
     */
    public static void settle() {
        for (int i = 0; i < 12; i++) {
            pause();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        for (int i = 0; i < 300 && (busy() || System.currentTimeMillis() - lastAnswer < 800); i++) {
            pause();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static void pause() {
        try {
            Thread.sleep(60);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Whether the app's API client (NetWorkManager's) has a call running. */
    private static boolean busy() {
        try {
            Field field = NetWorkManager.class.getDeclaredField("retrofit");
            field.setAccessible(true);
            Retrofit retrofit = (Retrofit) field.get(null);
            return retrofit != null && ((OkHttpClient) retrofit.callFactory()).dispatcher().runningCallsCount() > 0;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The last request whose path contains {@code path}, or null. */
    public RecordedRequest last(String path) {
        RecordedRequest found = null;
        for (RecordedRequest r : requests) {
            if (r.getPath().contains(path)) {
                found = r;
            }
        }
        return found;
    }

    /** Body text of the last request to {@code path}. */
    public String lastBody(String path) {
        RecordedRequest r = last(path);
        return r == null ? null : r.getBody().clone().readUtf8();
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }
}
