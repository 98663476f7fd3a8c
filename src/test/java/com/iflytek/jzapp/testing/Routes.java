package com.iflytek.jzapp.testing;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.json.JSONObject;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Test fixture: the stand-in servers' answers by path (the JSON the app's beans read), and the last
 * request seen on each path; unknown paths get 404. Use with {@link StandIn#servers}.
 */
public final class Routes extends Dispatcher {

    private final Map<String, String> replies = new ConcurrentHashMap<>();
    private final Map<String, RecordedRequest> seen = new ConcurrentHashMap<>();

    /** Answers requests whose path (without query) is {@code path} with {@code json}. */
    public Routes reply(String path, String json) {
        replies.put(path, json);
        return this;
    }

    /** The last request made to {@code path}, or null. */
    public RecordedRequest seen(String path) {
        return seen.get(path);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        seen.put(path, request);
        String json = replies.get(path);
        if (json == null) {
            return new MockResponse().setResponseCode(404);
        }
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(json);
    }

    /**
     * Lets the main looper run (in 10 ms steps of its clock) while requests are answered on their
     * own threads, until {@code done} holds or 15 s of looper time have passed.
     */
    public static void runUntil(BooleanSupplier done) {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The "param" object of a signed account-server request body. */
    public static JSONObject param(RecordedRequest request) throws Exception {
        assertNotNull(request);
        assertNotNull("signed request", request.getHeader("Authorization"));
        return new JSONObject(request.getBody().readUtf8()).getJSONObject("param");
    }

    /** Waits for the next activity {@code from} starts, and returns its intent. */
    public static Intent next(Activity from) {
        runUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }
}
