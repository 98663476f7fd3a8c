package com.iflytek.jzapp.ui.device.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.testing.FakeBand;
import com.iflytek.jzapp.testing.StandIn;
import com.iflytek.jzapp.ui.device.data.common.DeviceStatus;
import com.iflytek.jzapp.ui.device.data.common.ShortHandResultStatus;
import com.iflytek.jzapp.ui.device.data.entity.Device;
import com.iflytek.jzapp.ui.device.data.entity.ShortHandFile;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;
import com.iflytek.jzapp.ui.device.data.manager.ShortHandFileManager;
import com.iflytek.jzapp.ui.device.interfaces.DeviceDataManager;
import com.iflytek.jzapp.ui.device.service.DeviceCompanionService;
import com.iflytek.jzapp.ui.device.utils.TransShortHandDataUTils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

/**
 * A shorthand memo on the band is loaded when the band connects, decoded and transcribed by
 * the speech engine, listed with its text, and deleted from the list.
 */
@RunWith(RobolectricTestRunner.class)
public class ShorthandMemoTest {
    /**
     * The memo's file name on the band; with the band address, it is also the key the store looks
     * the memo up by.
     */
    private static final String MEMO = "2D4A3E00.OPS";
    private MockWebServer server;

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void memoIsTranscribedListedAndDeleted() throws Exception {
        // Set on the server's socket thread when any binary frame arrives, which shows that the
        // app streamed audio to the engine.
        AtomicBoolean heard = new AtomicBoolean();
        server = StandIn.servers(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().endsWith("focused/v1/ast")) {
                    return new MockResponse().setBody("{\"code\":\"000000\",\"biz\":{\"url\":\""
                            + server.url("/ast").toString().replace("http", "ws") + "\"}}");
                }
                if (request.getPath().equals("/ast")) {
                    // the speech engine: starts, and when the audio has come gives the final
                    // sentence and ends the session
                    return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                        @Override
                        public void onOpen(WebSocket socket, Response response) {
                            socket.send("{\"action\":\"started\"}");
                        }

                        @Override
                        public void onMessage(WebSocket socket, ByteString audio) {
                            heard.set(true);
                        }

                        @Override
                        public void onMessage(WebSocket socket, String end) {
                            socket.send("{\"action\":\"result\",\"result\":{\"type\":0,\"ws\":[{\"cw\":[{\"w\":\"下午三点\"}]},{\"cw\":[{\"w\":\"开会\"}]}]}}");
                            socket.send("{\"action\":\"end\"}");
                        }
                    });
                }
                return new MockResponse().setBody("{\"code\":\"000000\",\"data\":{}}");
            }
        });
        StandIn.loggedIn("user-1", "session-1");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "phone-0001");
        FakeBand band = new FakeBand();
        band.boundPhone = "phone-0001".getBytes();
        Device device = new Device(band.address, band.name, DeviceStatus.CONNECTED, "", "");
        device.sn = band.sn;
        device.ota_version = "10100";
        DeviceManager.getInstance(app).addDevice(device);
        ShortHandFileManager memos = ShortHandFileManager.getInstance(app);

        Robolectric.buildService(DeviceCompanionService.class).create();
        DeviceDataManager.getInstance(app).connectDevice(band.name, band.address);
        // listed, loaded (and then deleted on the band), decoded and heard by the engine
        FakeBand.until(() -> {
            ShortHandFile memo = memos.getShortHandFileByName(band.address, MEMO);
            return memo != null && memo.transferred == ShortHandResultStatus.TRANSFER_COMPLETE && !band.holds(MEMO);
        }, 60);
        // Read after the wait, so the value set on the socket thread is already visible through
        // the AtomicBoolean.
        assertTrue(heard.get());
        assertEquals("下午三点开会", memos.getShortHandFileByName(band.address, MEMO).transferResult);

        // Opened only after the store holds the transcribed memo, so the list has exactly one item
        // to show.
        ShorthandActivity screen = Robolectric.buildActivity(ShorthandActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        FakeBand.until(() -> list.getChildCount() == 1, 5);
        assertEquals("下午三点开会", ((TextView) list.getChildAt(0).findViewById(R.id.shorthand_dec)).getText().toString());

        // Deletion follows the user's path in this order: the title's right action, then the
        // item's checkbox, then delete, then the dialog's positive button.
        screen.titleRightClick();
        screen.findViewById(R.id.shorthand_checkbox2).performClick();
        screen.findViewById(R.id.shorthand_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        // Deletion completes later, so the test waits until the store no longer finds the memo.
        FakeBand.until(() -> memos.getShortHandFileByName(band.address, MEMO) == null, 20);
        // Either the empty placeholder shows or the adapter is empty; both mean the memo has left
        // the screen.
        assertTrue(screen.findViewById(R.id.rl_no_record).isShown() || list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void memoThatCannotBePlayedIsNotShownPlaying() throws Exception {
        server = StandIn.servers(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"code\":\"000000\",\"data\":{}}");
            }
        });
        StandIn.loggedIn("user-1", "session-1");
        Application app = RuntimeEnvironment.getApplication();
        FakeBand band = new FakeBand();
        DeviceManager.getInstance(app).addDevice(new Device(band.address, band.name, DeviceStatus.CONNECTED, "", ""));
        // a memo synced and transcribed earlier, whose audio the player cannot open
        ShortHandFile memo = new ShortHandFile(band.address, System.currentTimeMillis(), MEMO, 8000, 8000L, 0L, 0L, true);
        // Marked TRANSFER_COMPLETE with a transferResult, so this test needs neither a sync nor an
        // engine.
        memo.transferred = ShortHandResultStatus.TRANSFER_COMPLETE;
        memo.transferResult = "下午三点开会";
        ShortHandFileManager.getInstance(app).addShortHandFile(memo);
        // The opus path is the memo's file path under the files dir, with its last four characters
        // replaced by .opus.
        String path = app.getFilesDir() + memo.getFilePath();
        File opus = new File(path.substring(0, path.length() - 4) + ".opus");
        opus.getParentFile().mkdirs();
        // Writes 8000 bytes, the same number passed to the memo's constructor.
        Files.write(opus.toPath(), new byte[8000]);
        // ShadowMediaPlayer throws this IOException once a player's data source is set to this
        // path, so playback fails as soon as the app opens the file.
        ShadowMediaPlayer.addException(DataSource.toDataSource(opus.getPath()), new IOException("unreadable"));

        ActivityController<ShorthandActivity> controller = Robolectric.buildActivity(ShorthandActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.recycler_view);
        FakeBand.until(() -> list.getChildCount() == 1, 5);
        list.getChildAt(0).findViewById(R.id.shorthand_img).performClick();
        // Idling the main looper runs any work posted by the tap, so the icon is in its final
        // state before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // After the failed open, the button must show shorthand_stop, the drawable this test takes
        // as not playing.
        assertEquals(R.drawable.shorthand_stop,
                shadowOf(list.getChildAt(0).findViewById(R.id.shorthand_img).getBackground()).getCreatedFromResId());
        controller.destroy();
    }

    @Test
    public void memoDecodedAgainToItsPcmHoldsItsAudioOnce() throws Exception {
        server = StandIn.servers(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"code\":\"000000\",\"data\":{}}");
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        FakeBand band = new FakeBand();
        DeviceManager.getInstance(app).addDevice(new Device(band.address, band.name, DeviceStatus.CONNECTED, "", ""));
        // two 320-byte reads of opus, each decoded to 1280 bytes of pcm
        File opus = new File(app.getFilesDir(), "memo.opus");
        // 640 bytes make up two reads of 320.
        Files.write(opus.toPath(), new byte[640]);
        File pcm = new File(app.getFilesDir(), "memo.pcm");
        TransShortHandDataUTils.getInstance(app).operateTranscribe(opus.getPath(), pcm.getPath());
        // The second call on the same paths must replace the pcm, not append to it: both the file
        // and the stored wavLength stay at 2 × 1280 = 2560 bytes.
        TransShortHandDataUTils.getInstance(app).operateTranscribe(opus.getPath(), pcm.getPath());
        assertEquals(2 * 1280, pcm.length());
        // The pcm is recorded under the band's address and the pcm file name, with wavLength equal
        // to its byte count.
        assertEquals(2 * 1280L, (long) ShortHandFileManager.getInstance(app).getShortHandFileByName(band.address, "memo.pcm").wavLength);
    }
}
