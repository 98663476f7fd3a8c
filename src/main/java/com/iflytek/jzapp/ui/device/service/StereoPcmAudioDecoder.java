/*
 * Converts a raw stereo PCM file into an opus file: each 1280-byte frame goes through Record's
 * stereo processing, and the output is written through OpusEngine. Progress is kept as a PCM byte
 * offset in AudioDecoder, so a paused or failed run resumes by skipping that many bytes. When the
 * whole file is read without a pause or an error, the source and the related files under the
 * "rec_ops" path are deleted.
 */
package com.iflytek.jzapp.ui.device.service;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.ui.device.model.FileBean;
import com.iflytek.opuslib.OpusEngine;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import pcm.Record;

public class StereoPcmAudioDecoder extends AudioDecoder {
    private static final String TAG = "StereoPcmAudioDecoder";
    private static final int PCM_SEGMENT_LENGTH = 1280;

    private final OpusEngine mOpusEngine;

    public StereoPcmAudioDecoder(FileBean fileBean) {
        super(fileBean);
        mOpusEngine = new OpusEngine();
    }

    /**
     * "rec_pcm" and "rec_ops" are both seven characters, so cutting at the source name's length
     * still removes exactly the last three characters. Example: "d/rec_pcm/a.pcm" deletes
     * "d/rec_ops/a.pcm" and "d/rec_ops/a.opus".
     */
    private void deleteOpusFile() {
        var filename = getFilename().replace("rec_pcm", "rec_ops");
        var file = new File(filename.substring(0, getFilename().length() - 3) + "pcm");
        if (file.exists()) {
            file.delete();
        }

        file = new File(filename);
        if (file.exists()) {
            file.delete();
        }

        filename = filename.substring(0, getFilename().length() - 3) + "opus";
        file = new File(filename);
        if (file.exists()) {
            file.delete();
        }
    }

    private void deleteOriginalFile() {
        File file = new File(getFilename());
        if (file.exists()) {
            file.delete();
        }
    }

    private boolean isValideFile() {
        var file = new File(getFilename());
        if (!file.exists()) {
            Logger.d(TAG, "file not exist");
            return false;
        }

        // Only whole frames are accepted: a 2560-byte file passes, while a 2561-byte one is
        // rejected and reported as done.
        if (file.length() % PCM_SEGMENT_LENGTH != 0) {
            Logger.d(TAG, "file size is not correct:" + file.length());
            return false;
        }

        return true;
    }

    @Override
    public void run() {
        super.run();
        Logger.d(TAG, "decodeFile:" + getFilename());

        if (!isValideFile()) {
            notifyAudioDecodeDone();
            return;
        }

        // The output sits beside the source, with the last three characters of its name replaced
        // by "opus".
        var recorderFileName = getFilename().substring(0, getFilename().length() - 3) + "opus";
        // start recorder
        var recoderResult = mOpusEngine.startRecording(recorderFileName);
        if (recoderResult != 1) {
            Logger.e(TAG, "startRecording initially error");
            notifyAudioDecodeDone();
            return;
        }

        // open tapVocoder
        Record.openStereo();
        byte[] decodeBuffer = new byte[PCM_SEGMENT_LENGTH];
        byte[] decodeOut2 = new byte[PCM_SEGMENT_LENGTH];
        FileInputStream fileInputStream = null;
        boolean readFailed = false;
        try {
            fileInputStream = new FileInputStream(getFilename());
            // skip decoded
            fileInputStream.skip(getPcmDecodeOffset());
            int readPCMSize = 0;
            int dataSize = 0;
            // dataSize also holds the bytes of frames that Record rejected. One rejected frame
            // followed by one written frame advances the offset by 2560.
            while ((readPCMSize = fileInputStream.read(decodeBuffer)) == PCM_SEGMENT_LENGTH && !needPause()) {
                dataSize += readPCMSize;
                /* Then start decoding */
                int decodeResult = Record.nativeRead2(decodeBuffer, decodeOut2, PCM_SEGMENT_LENGTH);
                // A zero result skips the frame without writing it and without resetting dataSize.
                if (decodeResult == 0) {
                    continue;
                }

                ByteBuffer data = ByteBuffer.allocateDirect(PCM_SEGMENT_LENGTH);
                data.put(decodeOut2, 0, PCM_SEGMENT_LENGTH);
                data.rewind();
                mOpusEngine.writeFrame(data, PCM_SEGMENT_LENGTH, 0);

                updateDecodeOffset(getPcmDecodeOffset() + dataSize);
                notifyAudioDecodeProgress();
                dataSize = 0;
            }
        } catch (IOException e) {
            readFailed = true;
            e.printStackTrace();
            Logger.e(TAG, "pcm2opus_file e:" + e.getMessage());
        } finally {
            Logger.e(TAG, "pcm2opus_file end");
        }
        Record.closeStereo();

        mOpusEngine.stopRecording();

        if (fileInputStream != null) {
            try {
                fileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // On pause or a read error the source is kept so the next run can skip to the saved PCM offset.
        if (needPause() || readFailed) {
            notifyAudioDecodePause(needRetry());
        } else {
            // decode done, delete the original pcm file and the opus data
            deleteOriginalFile();
            deleteOpusFile();
            notifyAudioDecodeDone();
        }
    }
}
