/*
 * Runs the realtime-transcription test activity against one MockWebServer that serves both the
 * address endpoint and a scripted WebSocket engine. open installs a dispatcher that answers
 * focused/v1/ast with a ws URL pointing back at the same server and upgrades every other request
 * with the given listener. Each test then clicks connect, send and close, and waitUntil alternates
 * real sleeps with main-looper time until the text views show the engine's messages. The listener
 * runs on the server's threads, so what it records goes into CopyOnWriteArrayLists that the test
 * thread reads.
 */
package com.iflytek.realtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.iflytek.jzapp.testing.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

/**
 * The realtime-transcription test screen: connect asks the API for the socket address and opens
 * it, send streams the bundled opus sample, end asks the engine to finish; every engine message
 * lands in its box.
 */
@RunWith(RobolectricTestRunner.class)
public class TestRealTimeJieKouActivityTest {

    private MockWebServer server;

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.shutdown();
        }
    }

    @Test
    public void connectSendAndEndShowTheEngineMessages() throws Exception {
        // Binary audio frames as the engine received them, in arrival order.
        List<ByteString> frames = new CopyOnWriteArrayList<>();
        List<String> texts = new CopyOnWriteArrayList<>();
        WebSocketListener engine = new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                webSocket.send("{\"action\":\"started\",\"contextId\":\"c1\"}");
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                // The result is sent before the first frame is added, so it goes out exactly once
                // however many frames follow.
                if (frames.isEmpty()) {
                    webSocket.send("{\"action\":\"result\",\"contextId\":\"c1\",\"data\":\"你好\"}");
                }
                frames.add(bytes);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                texts.add(text);
                // Every text frame from the client gets an end reply; the client's single text
                // frame is the end request checked below.
                webSocket.send("{\"action\":\"end\",\"contextId\":\"c1\"}");
            }
        };
        TestRealTimeJieKouActivity screen = open(engine);

        screen.findViewById(R.id.btConn).performClick();
        RecordedRequest ast = server.takeRequest(5, TimeUnit.SECONDS);
        assertTrue(ast.getPath(), ast.getPath().endsWith("/focused/v1/ast"));
        // The address request names the opus-wb audio format in its body.
        assertTrue(ast.getBody().readUtf8().contains("opus-wb"));
        TextView started = screen.findViewById(R.id.tv_init_result);
        waitUntil(() -> started.getText().toString().contains("\"action\":\"started\""));

        screen.findViewById(R.id.btSend).performClick();
        TextView result = screen.findViewById(R.id.tv_result);
        // Waits for both conditions together, 25 binary frames and the result text, because they
        // arrive on different threads.
        waitUntil(() -> frames.size() == 25 && result.getText().toString().contains("你好"));
        // Each 320-byte piece of the sample goes out behind its length, 01 40.
        assertEquals(322, frames.get(0).size());
        assertEquals(0x01, frames.get(0).getByte(0));
        assertEquals(0x40, frames.get(0).getByte(1));

        screen.findViewById(R.id.btClose).performClick();
        TextView other = screen.findViewById(R.id.tv_error);
        waitUntil(() -> other.getText().toString().contains("\"action\":\"end\""));
        assertEquals("{\"end\":true}", texts.get(0));
        // After the engine's end message the manager reports the socket as closed.
        assertEquals(WebSocketStatus.closed, RealTimeManager.getInstance().getWebSocketStatus());
    }

    @Test
    public void connectAgainAfterTheEngineClosedTheSocket() throws Exception {
        WebSocketListener engine = new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                // the engine starts, then closes the socket without an end message
                webSocket.send("{\"action\":\"started\",\"contextId\":\"c2\"}");
                // Close code 1000 is a normal closure, so this covers a socket the engine ends
                // without any error.
                webSocket.close(1000, "idle");
            }
        };
        TestRealTimeJieKouActivity screen = open(engine);
        TextView started = screen.findViewById(R.id.tv_init_result);

        screen.findViewById(R.id.btConn).performClick();
        waitUntil(() -> started.getText().toString().contains("c2"));
        // The server-initiated close alone must bring the manager to closed before connect can be
        // pressed again.
        waitUntil(() -> RealTimeManager.getInstance().getWebSocketStatus() == WebSocketStatus.closed);

        // connect again: a new address is asked for and the engine starts once more
        screen.findViewById(R.id.btConn).performClick();
        // Splitting on c2 gives 3 parts only when c2 occurs twice in the box, meaning a second
        // started message was appended after reconnecting.
        waitUntil(() -> started.getText().toString().split("c2").length == 3);
    }

    /** The screen, logged in, with the address service and the engine on the stand-in server. */
    private TestRealTimeJieKouActivity open(WebSocketListener engine) throws Exception {
        server = StandIn.servers(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().endsWith("focused/v1/ast")) {
                    // server is read inside dispatch, which runs only after a click, so by then
                    // the field has been assigned.
                    String ws = "ws://" + server.getHostName() + ":" + server.getPort() + "/ast";
                    return new MockResponse().setBody("{\"code\":\"000000\",\"biz\":{\"url\":\"" + ws + "\"}}");
                }
                // Every other path, /ast included, is upgraded to a WebSocket served by the test's
                // engine.
                return new MockResponse().withWebSocketUpgrade(engine);
            }
        });
        StandIn.loggedIn("u1001", "s-1");
        TestRealTimeJieKouActivity screen = Robolectric.buildActivity(TestRealTimeJieKouActivity.class).setup().get();
        return screen;
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of a 50 ms real sleep plus 50 ms of looper time, about 5 s; the
        // condition is then asserted one last time.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }
}
