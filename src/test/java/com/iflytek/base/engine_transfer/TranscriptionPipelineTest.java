package com.iflytek.base.engine_transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.iflytek.base.engine_transfer.constant.TransferOrderStatus;
import com.iflytek.base.engine_transfer.db.TransferDbHelper;
import com.iflytek.base.engine_transfer.db.bean.TransferOrderInfo;
import com.iflytek.base.engine_transfer.utils.TransferUtils;
import com.iflytek.base.lib_app.interfaces.IActionListener;
import com.iflytek.jzapp.testing.FakeBand;
import com.iflytek.jzapp.testing.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A recording queued for transcription is authorised, uploaded in blocks to the storage the
 * authorisation names, merged and reported, ordered, and followed until its transcript is ready.
 */
@RunWith(RobolectricTestRunner.class)
public class TranscriptionPipelineTest {
    private MockWebServer server;

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void queuedRecordingIsUploadedOrderedAndTranscribed() throws Exception {
        String text = transcribe("2D4A3B10", "order-9",
                "{\"datalist\":[{\"index\":0,\"speaker\":\"1\",\"startTime\":0,\"endTime\":1.5,\"content\":\"今天开会\"}]}");
        assertTrue(text, text.contains("今天开会"));
    }

    @Test
    public void transcriptWithoutSentencesCompletesWithAnEmptyText() throws Exception {
        // nothing was said: the result holds no sentence list; the order completes, its text empty
        assertEquals("", transcribe("2D4A3B11", "order-10", "{}"));
    }

    /** Queues the recording NAME.opus, follows it through to its transcript and returns that text. */
    private String transcribe(String name, String orderId, String transcriptResult) throws Exception {
        List<String> calls = Collections.synchronizedList(new ArrayList<>());
        server = StandIn.servers(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                calls.add(request.getMethod() + " " + path);
                String data = "{}";
                if (path.startsWith("/cloud/v1/authorization")) {
                    data = "{\"appId\":\"app\",\"accessKeyId\":\"key\",\"utc\":\"1\",\"uuid\":\"u\",\"signature\":\"sig\","
                            + "\"path\":\"parrot/user-1/" + name + ".opus\",\"url\":\"" + server.url("/storage/upload") + "\"}";
                } else if (path.startsWith("/storage/upload")) {
                    data = "{\"chunkIndex\":0,\"objectId\":\"obj-77\"}";
                } else if (path.startsWith("/transcribe/v2/parrotOrders/")) {
                    data = "{\"orderId\":\"" + orderId + "\",\"orderStatus\":\"4\",\"orderName\":\"会议\",\"audioList\":[{\"audioId\":\"audio-1\"}]}";
                } else if (path.startsWith("/transcribe/v2/parrotAudios/" + orderId + "/transcriptResults")) {
                    data = "{\"transcriptResult\":" + transcriptResult + "}";
                } else if (path.startsWith("/transcribe/v2/parrotOrders")) {
                    data = "{\"orderId\":\"" + orderId + "\"}";
                }
                return new MockResponse().setBody("{\"code\":\"000000\",\"desc\":\"ok\",\"data\":" + data + "}");
            }
        });
        StandIn.loggedIn("user-1", "session-1");
        Application app = RuntimeEnvironment.getApplication();
        // the phone is online (a validated network)
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        File dir = new File(app.getFilesDir(), "C0-11-22-33-44-55/rec_ops");
        File opus = write(new File(dir, name + ".opus"), 3000);
        write(new File(dir, name + ".wav"), 48000);
        // queued as "transcribe to cloud" does (retried while the manager is still starting)
        int[] reply = {100001};
        while (reply[0] == 100001) {
            reply[0] = -1;
            TransferManager.getInstance().addTransferTask(name + ".opus", opus.getPath(), "会议", 3000, 3000, "cn", "", true, false,
                    new IActionListener<Integer>() {
                        @Override
                        public void onResult(Integer result) {
                            reply[0] = result;
                        }

                        @Override
                        public void onError(int errorCode, String errorDes) {
                            reply[0] = errorCode;
                        }
                    });
            FakeBand.until(() -> reply[0] != -1, 10);
        }
        assertEquals(0, reply[0]);
        // the manager refuses starts within 1 s of the last one (its own start-up run, the queued
        // task's); its other callers start it again later, as here, until the queue runs (a start
        // while it runs is refused as already working)
        TransferDbHelper db = TransferDbHelper.getInstance(app);
        FakeBand.until(() -> {
            TransferManager.getInstance().startAllTask(true);
            return db.queryOrderInfo(name + ".opus", "user-1").getRecordListStatus() == TransferOrderStatus.ORDER_WAIT;
        }, 30);
        TransferOrderInfo order = db.queryOrderInfo(name + ".opus", "user-1");
        assertEquals(orderId, order.getOrderId());
        assertEquals("obj-77", order.getFileId());
        assertTrue(calls.toString(), calls.indexOf("POST /cloud/v2/upload/callback") < calls.indexOf("POST /transcribe/v2/parrotOrders"));

        // the recordings screen polls (the order joins the polled list just after its status is
        // stored): the order is done, its transcript fetched
        FakeBand.until(() -> {
            TransferManager.getInstance().queryTransferResult();
            return db.queryOrderInfo(name + ".opus", "user-1").getRecordListStatus() == TransferOrderStatus.ORDER_COMPLETE;
        }, 30);
        File text = new File(TransferUtils.getTransferTextPath(opus.getPath()));
        assertTrue(text.getPath(), text.exists());
        return new String(Files.readAllBytes(text.toPath()), StandardCharsets.UTF_8);
    }

    private static File write(File file, int size) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }
}
