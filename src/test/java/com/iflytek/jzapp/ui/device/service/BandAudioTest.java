/*
 * Runs the band's audio paths against the app's decoders and the native opus engine, with the
 * band's input made by the engine's own encoder from a known tone. Each test pushes that input
 * through one path (the recording decoder, the memo conversion plus transcription over a
 * WebSocket, the live re-encoder or the PCM decoder) and reads the output back with the engine.
 * assertTone then checks for one second of samples with the tone's crossing rate and loudness,
 * whatever the codec did to exact values.
 */
package com.iflytek.jzapp.ui.device.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.iflytek.jzapp.testing.StandIn;
import com.iflytek.jzapp.ui.device.model.FileBean;
import com.iflytek.jzapp.ui.device.utils.DataHandleUtils;
import com.iflytek.jzapp.ui.device.utils.FileHandleUtils;
import com.iflytek.opuslib.OpusEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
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
 * The band's audio through the app's own decoders and the native library jzaudio: a band recording
 * decoded into the app's opus recording, a memo decoded and sent to the speech engine, the live
 * stream re-encoded for the engine, and a PCM recording taken from stereo to mono. The band's
 * audio is a one-second 440 Hz tone in its own frame layout (160-byte opus frames of 20 ms).
 */
@RunWith(RobolectricTestRunner.class)
public class BandAudioTest {
    /**
     * Samples in one second at the 16 000 Hz rate the encoders and decoders are created with; two
     * bytes each as 16-bit PCM.
     */
    private static final int SECOND = 16000;

    @Test
    public void bandRecordingIsDecodedIntoTheRecording() throws Exception {
        File ops = file("C0-11-22-33-44-55/rec_ops/2D4A3B10.OPS", bandOpus());
        FileBean bean = new FileBean("2D4A3B10.OPS");
        bean.setPath(ops.getPath());
        List<FileBean> done = new CopyOnWriteArrayList<>();
        // The factory picks the decoder from the bean; the callback adds the bean to done, and
        // until waits for it.
        AudioDecoderFactory.createAudioDecoder(bean).startDecode(callback(done));
        until(() -> !done.isEmpty());

        // The whole input was consumed: 25 blocks of 320 bytes, 8 000 bytes.
        assertEquals(8000, bean.getOpusDecodeOffset());
        // The .OPS input and the intermediate .pcm are gone; the .opus output remains.
        assertFalse(ops.exists());
        assertFalse(sibling(ops, "pcm").exists());
        // shared as wav: one second of the tone
        File wav = sibling(ops, "wav");
        // The engine writes the .opus output out as WAV and returns 0 here.
        assertEquals(0, new OpusEngine().decode(sibling(ops, "opus").getPath(), wav.getPath(), ""));
        byte[] bytes = Files.readAllBytes(wav.toPath());
        // A 44-byte WAV header plus 16 000 two-byte samples: 32 044 bytes.
        assertEquals(44 + 2 * SECOND, bytes.length);
        assertTone(samples(Arrays.copyOfRange(bytes, 44, bytes.length)));
    }

    @Test
    public void memoIsDecodedAndSentToTheSpeechEngine() throws Exception {
        List<ByteString> frames = new CopyOnWriteArrayList<>();
        MockWebServer server = StandIn.servers(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().endsWith("focused/v1/ast")) {
                    // The ast endpoint answers with a WebSocket URL on this same server, so the
                    // upgrade below handles the stream.
                    return new MockResponse().setBody("{\"code\":\"000000\",\"biz\":{\"url\":\"ws://"
                            + request.getRequestUrl().host() + ":" + request.getRequestUrl().port() + "/ast\"}}");
                }
                if (!request.getPath().startsWith("/ast")) {
                    return new MockResponse().setBody("{\"code\":\"000000\",\"data\":{}}");
                }
                return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                    @Override
                    public void onOpen(WebSocket socket, Response response) {
                        // Sends started on open and answers any text message with end; binary
                        // messages are the audio, kept in frames.
                        socket.send("{\"action\":\"started\"}");
                    }

                    @Override
                    public void onMessage(WebSocket socket, ByteString bytes) {
                        frames.add(bytes);
                    }

                    @Override
                    public void onMessage(WebSocket socket, String text) {
                        socket.send("{\"action\":\"end\"}");
                    }
                });
            }
        });
        StandIn.loggedIn("user-1", "session-1");
        Application app = RuntimeEnvironment.getApplication();
        // as the band service does: the band's memo to PCM, then to the opus file sent for transcription
        File ops = file("C0-11-22-33-44-55/ops/2D4A3E00.OPS", bandOpus());
        File pcm = sibling(ops, "pcm");
        FileHandleUtils.getInstance().opusToPcm(ops.getPath(), pcm.getPath(), null);
        // 8 000 band bytes decode to 16 000 samples, 32 000 bytes.
        assertEquals(2 * SECOND, pcm.length());
        FileHandleUtils.getInstance().shortHandPcmToOpus(sibling(ops, "opus").getPath(), pcm.getPath(), null);

        FileBean memo = new FileBean("2D4A3E00.OPS");
        memo.setId("C0:11:22:33:44:55");
        memo.setPath(ops.getPath());
        TranscribeService.createService(app).transcribe(memo);
        until(() -> memo.getTranscribeStatus() == FileBean.TRANSCRIBE_FINISH);
        server.shutdown();

        // each message: the length 320, then two band frames; all of the second and no more
        assertEquals(25, frames.size());
        // 25 messages of 640 samples each make 16 000, the length assertTone requires.
        OpusEngine engine = new OpusEngine();
        long decoder = engine.createDecoder(16000, 1);
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        short[] pcm40 = new short[640];
        for (ByteString frame : frames) {
            assertEquals(322, frame.size());
            // A big-endian length: 0x01 << 8 | 0x40 is 320; the low byte is masked because getByte
            // is signed.
            assertEquals(320, frame.getByte(0) << 8 | frame.getByte(1) & 0xff);
            // Each 320-byte payload decodes to 640 samples, 40 ms.
            engine.decodeFrameResult40(decoder, frame.substring(2).toByteArray(), pcm40);
            sent.write(bytes(pcm40));
        }
        engine.destroyDecoder(decoder);
        assertTone(samples(sent.toByteArray()));
    }

    @Test
    public void liveAudioIsReencodedForTheSpeechEngine() throws Exception {
        DataHandleUtils utils = DataHandleUtils.getInstance();
        // The coder handle is created before realTimeTranscribeUtil is used and destroyed after
        // the loop.
        utils.createCoderHandle();
        byte[] band = bandOpus();
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        // Feeds the 8 000 band bytes in 25 slices of 320; each comes back as 320 re-encoded bytes,
        // which are then decoded like a band file.
        for (int i = 0; i < band.length; i += 320) {
            byte[] frame = utils.realTimeTranscribeUtil(Arrays.copyOfRange(band, i, i + 320));
            assertEquals(320, frame.length);
            sent.write(frame);
        }
        utils.destroyCoderHandle();
        File opus = file("live.OPS", sent.toByteArray());
        File pcm = sibling(opus, "pcm");
        FileHandleUtils.getInstance().opusToPcm(opus.getPath(), pcm.getPath(), null);
        assertTone(samples(Files.readAllBytes(pcm.toPath())));
    }

    @Test
    public void stereoPcmRecordingIsTakenToMono() throws Exception {
        short[] tone = tone();
        // Each sample is written twice, left and right, little-endian: 4 bytes per frame, 64 000
        // bytes.
        ByteBuffer stereo = ByteBuffer.allocate(4 * SECOND).order(ByteOrder.LITTLE_ENDIAN);
        for (short sample : tone) {
            stereo.putShort(sample).putShort(sample);
        }
        File rec = file("C0-11-22-33-44-55/rec_pcm/2D4A3C00.REC", stereo.array());
        FileBean bean = new FileBean("2D4A3C00.REC");
        // Declares the file as PCM for the factory.
        bean.setFileFormat(FileBean.FILE_FORMAT_PCM);
        bean.setPath(rec.getPath());
        List<FileBean> done = new CopyOnWriteArrayList<>();
        AudioDecoderFactory.createAudioDecoder(bean).startDecode(callback(done));
        until(() -> !done.isEmpty());

        // The whole 64 000-byte input was consumed.
        assertEquals(4 * SECOND, bean.getPcmDecodeOffset());
        OpusEngine engine = new OpusEngine();
        assertEquals(1, engine.openOpusFile(sibling(rec, "opus").getPath()));
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        ByteBuffer buffer = ByteBuffer.allocateDirect(1280);
        // Each pass copies a full 1 280-byte block, 640 mono samples, so 32 000 bytes means
        // exactly 25 reads.
        while (engine.getFinished() == 0) {
            engine.readOpusFile(buffer, 1280);
            byte[] block = new byte[1280];
            // clear() resets the buffer's position so the next block is again read from its start.
            buffer.get(block).clear();
            read.write(block);
        }
        engine.closeOpusFile();
        assertEquals(2 * SECOND, read.size());
        assertTone(samples(read.toByteArray()));
    }

    /** One second of a 440 Hz tone as the band stores it, made with the engine's own encoder. */
    private static byte[] bandOpus() {
        OpusEngine engine = new OpusEngine();
        long encoder = engine.createEncoder(16000, 1, 7);
        short[] tone = tone();
        ByteArrayOutputStream band = new ByteArrayOutputStream();
        // Each encodeFrameResult call takes 640 samples and must fill exactly 320 bytes, two
        // 160-byte frames; 25 calls give 8 000 bytes. The buffer is larger than one result.
        byte[] frames = new byte[400];
        for (int i = 0; i < tone.length; i += 640) {
            assertEquals(320, engine.encodeFrameResult(encoder, Arrays.copyOfRange(tone, i, i + 640), 0, frames));
            band.write(frames, 0, 320);
        }
        engine.destroyEncoder(encoder);
        return band.toByteArray();
    }

    private static short[] tone() {
        short[] tone = new short[SECOND];
        for (int i = 0; i < tone.length; i++) {
            // Amplitude 8 000 at 440 cycles per 16 000 samples.
            tone[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / SECOND));
        }
        return tone;
    }

    /** The middle half second holds the tone: about 440 cycles a second, and loud. */
    private static void assertTone(short[] pcm) {
        assertEquals(SECOND, pcm.length);
        int crossings = 0;
        double energy = 0;
        // Checks samples 4 000 to 11 999, half a second. A 440 Hz sine changes sign twice per
        // cycle, so 440 times in half a second, allowed within 10; its RMS is about 8 000 / √2 ≈ 5
        // 657, which must exceed 4 000.
        for (int i = SECOND / 4; i < SECOND * 3 / 4; i++) {
            crossings += (pcm[i] < 0) != (pcm[i + 1] < 0) ? 1 : 0;
            energy += pcm[i] * (double) pcm[i];
        }
        assertTrue("crossings " + crossings, Math.abs(crossings - 440) <= 10);
        assertTrue("energy " + energy, Math.sqrt(energy / (SECOND / 2)) > 4000);
    }

    private static void until(BooleanSupplier condition) throws InterruptedException {
        // Polls every 5 ms for up to 20 s, idling the main looper each round so callbacks posted
        // to the main thread run.
        for (long end = System.currentTimeMillis() + 20_000; !condition.getAsBoolean(); Thread.sleep(5)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static AudioDecoder.AudioDecoderCallback callback(List<FileBean> done) {
        return new AudioDecoder.AudioDecoderCallback() {
            @Override
            public void onDecodeDone(FileBean file) {
                done.add(file);
            }

            @Override
            public void onDecodeProgress(FileBean file) {
            }

            @Override
            public void onDecodePause(FileBean file, boolean restartAudioExchange) {
            }
        };
    }

    private static File file(String name, byte[] content) throws Exception {
        // Relative to the app's files folder, with parent folders made first.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
        return file;
    }

    /** The same name with another extension, as the app derives it ("X.OPS" to "X.opus"). */
    private static File sibling(File file, String extension) {
        String path = file.getPath();
        // lastIndexOf keeps everything up to and including the last dot; with no dot it gives -1
        // and only the extension is left.
        return new File(path.substring(0, path.lastIndexOf('.') + 1) + extension);
    }

    private static short[] samples(byte[] bytes) {
        // Little-endian; an odd trailing byte would be dropped.
        short[] samples = new short[bytes.length / 2];
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
        return samples;
    }

    private static byte[] bytes(short[] samples) {
        // The inverse of samples: 16-bit values to little-endian bytes.
        ByteBuffer bytes = ByteBuffer.allocate(samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        bytes.asShortBuffer().put(samples);
        return bytes.array();
    }
}
