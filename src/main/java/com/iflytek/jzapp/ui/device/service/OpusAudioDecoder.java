/*
 * Decodes an Opus file frame by frame into PCM, writes that PCM to a side file, runs each frame
 * through Record's single-channel processing, and encodes the result into a new opus file through
 * OpusEngine. Work resumes from the offset kept by AudioDecoder and stops early once needPause()
 * is true. The recorder, decoder, Record and output file are opened before the loop and released
 * after it. After a clean finish, the source and the side PCM file are deleted; otherwise both are
 * kept for a later run.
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

public class OpusAudioDecoder extends AudioDecoder {
    private static final String TAG = "OpusAudioDecoder";

    /**
     * Each 320-byte Opus read decodes to 640 samples, that is 1280 PCM bytes. The source length
     * only has to be a multiple of 160 bytes.
     */
    private static final int OPUS_LENGTH_UNIT = 160;
    private static final int OPUS_SEGMAENT_LENGTH = 320;
    private static final int PCM_SEGMENT_LENGTH = 1280;
    private static final int CHANNLE_NUMBER = 1;
    private static final int SAMPLE_RATE = 16000;

    private final OpusEngine mOpusEngine;

    public OpusAudioDecoder(FileBean fileBean) {
        super(fileBean);
        mOpusEngine = new OpusEngine();
    }

    /**
     * Both paths are built by swapping the last three characters of the source name, so "a.xyz"
     * gives the side file "a.pcm".
     */
    private void deleteOriginalAndTempFile() {
        String filename = getFilename().substring(0, getFilename().length() - 3) + "pcm";
        File file = new File(filename);
        if (file.exists()) {
            file.delete();
        }

        file = new File(getFilename());
        if (file.exists()) {
            file.delete();
        }
    }

    private boolean isValideFile() {
        File file = new File(getFilename());
        if (!file.exists()) {
            Logger.d(TAG, "file not exist");
            return false;
        }

        if (file.length() % OPUS_LENGTH_UNIT != 0) {
            Logger.d(TAG, "file size is not correct:" + file.length());
            return false;
        }

        return true;
    }

    @Override
    public void run() {
        super.run();

        Logger.d(TAG, "decodeFile:" + getFilename() + " at " + getOpusDecodeOffset());

        if (!isValideFile()) {
            notifyAudioDecodeDone();
            return;
        }

        // "a.xyz" gives "a.pcm" for the side PCM file and "a.opus" for the encoder output.
        String outTapVocoderPathFileName = getFilename().substring(0, getFilename().length() - 3) + "pcm";
        String recoderFileName = getFilename().substring(0, getFilename().length() - 3) + "opus";
        // start recoder
        int recoderResult = mOpusEngine.startRecording(recoderFileName);
        // Any value other than 1 counts as failure, and the run ends as done rather than paused.
        if (recoderResult != 1) {
            Logger.e(TAG, "opusEngine startRecording error:" + recoderResult);
            notifyAudioDecodeDone();
            return;
        }

        // create decoder
        long handle = mOpusEngine.createDecoder(SAMPLE_RATE, CHANNLE_NUMBER);

        // open tapVocoder
        Record.openSingle();
        createAndOpenFile(outTapVocoderPathFileName);

        FileInputStream fis = null;
        boolean readFailed = false;
        try {
            fis = new FileInputStream(getFilename());

            int nReadSize = 0;
            byte[] readInputBuffer = new byte[OPUS_SEGMAENT_LENGTH];

            short[] decodeOpusOutBuffer = new short[PCM_SEGMENT_LENGTH / 2];
            byte[] tarPcmBuff = new byte[PCM_SEGMENT_LENGTH];

            // skip decoded
            fis.skip(getOpusDecodeOffset());
            /* Then start decoding */
            while ((nReadSize = fis.read(readInputBuffer)) == OPUS_SEGMAENT_LENGTH && !needPause()) {
                mOpusEngine.decodeFrameResult40(handle, readInputBuffer, decodeOpusOutBuffer);

                // write to file
                byte[] pcmBuff = shortToBytes(decodeOpusOutBuffer);
                writeToFile(pcmBuff);

                // decode to tapvocoder
                int decodeResult = Record.nativeReadSingle(pcmBuff, tarPcmBuff, PCM_SEGMENT_LENGTH);
                if (decodeResult == PCM_SEGMENT_LENGTH) {
                    ByteBuffer data = ByteBuffer.allocateDirect(PCM_SEGMENT_LENGTH);
                    data.put(tarPcmBuff, 0, PCM_SEGMENT_LENGTH);
                    data.rewind();
                    mOpusEngine.writeFrame(data, PCM_SEGMENT_LENGTH, 0);


                    // The saved offset advances by 320 only when Record returns a full 1280-byte
                    // frame.
                    updateDecodeOffset(getOpusDecodeOffset() + OPUS_SEGMAENT_LENGTH);
                    notifyAudioDecodeProgress();
                }

            }
        } catch (IOException e) {
            readFailed = true;
            e.printStackTrace();
            Logger.e(TAG, "opus2pcm e:" + e.getMessage());
        }

        closeFile();
        mOpusEngine.destroyDecoder(handle);
        mOpusEngine.stopRecording();
        Record.closeSingle();

        if (fis != null) {
            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // On pause or a read error the files are kept so the next run can continue from the saved offset.
        if (needPause() || readFailed) {
            notifyAudioDecodePause(needRetry());
        } else {
            // decode done, delete the original file and the temporary pcm file
            deleteOriginalAndTempFile();
            notifyAudioDecodeDone();
        }
    }
}
