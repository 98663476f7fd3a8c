/*
 * Runs audio file conversions started from buttons, each on a new background thread. Every job
 * builds its paths by joining mPath with the names typed into the three text fields, then calls
 * one or more private converters. Each converter reads its input in fixed-size blocks through the
 * shared OpusEngine or the static Record calls. It appends each output block to the target file
 * through w2file and reports progress on the UI thread through setTip. Record is set up in
 * onCreate and released in onDestroy, and the two segmented converters share the mSizeCur counter.
 */
package com.iflytek.realtime.opus;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.opuslib.OpusEngine;
import com.iflytek.realtime.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import pcm.Record;

/**
 * Holds the view references and the one engine that all button threads use; the background threads
 * only read the views' text, and every write to a view is posted with runOnUiThread.
 */
public class OpusDemoActivity extends AppCompatActivity {

    public static String TAG = "OpusDemoActivity";
    public OpusEngine mOpusEngine;
    /**
     * Each path is this directory plus the typed name, with no separator added, so the typed names
     * must be bare file names.
     */
    public String mPath = "/sdcard/opus/";
    public TextView tvDuratiod;
    public EditText etOpusName;
    public EditText etPcmName;
    public EditText etRecName;

    public TextView tv_tip;
    public TextView tv_path1;
    public TextView tv_path2;
    public TextView tv_path3;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opus_demo);
        // 初始化
        Record.create();
        Record.openStereo();
        // One engine is shared by every job; each converter creates and destroys its own encoder
        // or decoder handle on it, while startRecording and stopRecording take no handle.
        mOpusEngine = new OpusEngine();
        tvDuratiod = findViewById(R.id.tvDuration);
        tv_path1 = findViewById(R.id.tv_path1);
        tv_path1.setText("opus数据路径："+mPath);
        tv_path2 = findViewById(R.id.tv_path2);
        tv_path2.setText("pcm数据路径："+mPath);
        tv_path3 = findViewById(R.id.tv_path3);
        tv_path3.setText("REC数据路径："+mPath);
        etOpusName = findViewById(R.id.et_opus);
        etPcmName = findViewById(R.id.et_pcm);
        etRecName = findViewById(R.id.et_rec);
        tv_tip = findViewById(R.id.tv_tip);

        // pcm音频前处理 so
        findViewById(R.id.btPcmToPcm).setOnClickListener((v) -> {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String pcmPath = mPath + etPcmName.getText().toString();
                    // String.replace changes every ".pcm" in the path. If the name has no ".pcm",
                    // the output path would equal the input path, so the run does not start.
                    String pcmOutPutPath = pcmPath.replace(".pcm", "_single.pcm");
                    if (pcmOutPutPath.equals(pcmPath)) {
                        runOnUiThread(() -> Toast.makeText(OpusDemoActivity.this, "pcm->pcm(单路听感)失败", Toast.LENGTH_SHORT).show());
                        return;
                    }
                    runOnUiThread(() -> Toast.makeText(OpusDemoActivity.this, "pcm->pcm(单路听感)开始", Toast.LENGTH_SHORT).show());
                    pcm2PcmBySo(pcmPath, pcmOutPutPath);
                }
            }).start();
        });

        // opus 转 pcm
        findViewById(R.id.opus2pcm).setOnClickListener((v) -> {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    String srcPath = mPath + etOpusName.getText().toString();
                    String desPath = mPath + etPcmName.getText().toString();
                    opus2pcm(srcPath, desPath);
                }
            }.start();
        });

        // pcm 转 opus
        findViewById(R.id.pcm2opus).setOnClickListener((v) -> {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    String destPath = mPath + etOpusName.getText().toString();
                    String srcPath = mPath + etPcmName.getText().toString();
                    pcm2opus(destPath, srcPath);
                }
            }.start();
        });

        // rec 转 pcm
        findViewById(R.id.rec2pcm).setOnClickListener((v) -> {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    String srcPath = mPath + etRecName.getText().toString();
                    String desPath = mPath + etPcmName.getText().toString();
                    rec2pcm(srcPath, desPath);
                }
            }.start();
        });

        // rec 转 pcm 通过so
        findViewById(R.id.btRec2PcmBySo).setOnClickListener((v) -> {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String recPath = mPath + etRecName.getText().toString();
                    String pcmPath = mPath + etPcmName.getText().toString();
                    rec2PcmBySo(recPath, pcmPath);
                }
            }).start();
        });

        // rec 转 opus
        findViewById(R.id.btRec2Opus).setOnClickListener((v) -> {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String opusPath = mPath + etOpusName.getText().toString();
                    String pcmPath = mPath + etPcmName.getText().toString();
                    String recPath = mPath + etRecName.getText().toString();
                    // Stops before either step starts if the REC file is missing or unreadable, so
                    // no PCM or Opus output is created.
                    if (!new File(recPath).canRead()) {
                        setTip("解码失败：" + recPath);
                        return;
                    }
                    long startTime = System.currentTimeMillis();
                    runOnUiThread(() -> Toast.makeText(OpusDemoActivity.this, "rec->opus(rec->pcm)开始", Toast.LENGTH_SHORT).show());
                    rec2PcmBySo(recPath, pcmPath);
                    // Integer division truncates to whole seconds, for example 2999 ms shows as
                    // 2s.
                    long rec2PcmDura = (System.currentTimeMillis() - startTime) / 1000;
                    runOnUiThread(() -> tvDuratiod.setText("rec->opus(rec->pcm)完成，耗时:" + rec2PcmDura + "s"));
                    runOnUiThread(() -> Toast.makeText(OpusDemoActivity.this, "rec->opus(pcm->opus)开始", Toast.LENGTH_SHORT).show());
                    // Must run after rec2PcmBySo, because it reads the PCM file that step has just
                    // appended to.
                    pcm2opus_file(opusPath, pcmPath);
                    // Measured from the same startTime, so this is the total time, not the
                    // encoding time alone; for example 3 s of decoding plus 2 s of encoding shows
                    // 5s here and 3s for rec->pcm.
                    long opusDura = (System.currentTimeMillis() - startTime) / 1000;
                    runOnUiThread(() -> tvDuratiod.setText("rec->opus完成，耗时:" + opusDura + "s，rec->pcm耗时:" + rec2PcmDura + "s"));
                }
            }).start();
        });

        // pcm 转 opus （ogg）
        findViewById(R.id.pcm2opus_file).setOnClickListener((v) -> {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    String opusPath = mPath + etOpusName.getText().toString();
                    String pcmPath = mPath + etPcmName.getText().toString();
                    pcm2opus_file(opusPath, pcmPath);
                }
            }.start();
        });

        // ops 经过听感算法后生成opus文件
        findViewById(R.id.opsToPcmToOgg).setOnClickListener((v) -> {
            new Thread() {
                @Override
                public void run() {
                    long startTime = System.currentTimeMillis();
                    Logger.d(TAG, "ops 经过听感算法后生成opus文件 开始, 开始时间:" + startTime);
                    String destPath = mPath + etOpusName.getText().toString();
                    String srcPath = mPath + etPcmName.getText().toString();
                    // The WAV source is the PCM name with ".pcm" replaced by ".wav", for example
                    // a.pcm gives a.wav.
                    String wavPath = srcPath.replace(".pcm", ".wav");
                    // Both derived names depend on the typed names: opusPath needs ".pcm" in the
                    // PCM name, and opusPath2 needs the exact, case-sensitive ".OPS" in the OPUS
                    // name. Otherwise they equal the source paths, and an opusPath equal to the
                    // PCM path stops the run.
                    String opusPath = srcPath.replace(".pcm", "_single.pcm");
                    // Without ".OPS" in the name, opusPath2 equals destPath, so the last step
                    // targets the same file the first step wrote.
                    String opusPath2 = destPath.replace(".OPS", ".opus");
                    if (opusPath.equals(srcPath)) {
                        runOnUiThread(() -> Toast.makeText(OpusDemoActivity.this, "pcm->pcm(单路听感)失败", Toast.LENGTH_SHORT).show());
                        return;
                    }

                    // wav 转换成 OPS
                    wav2opus(destPath, wavPath);
                    // OPS 转 PCM
                    opus2pcm(destPath, srcPath);
                    // This time and the two below are all counted from startTime, so they grow
                    // step by step; they are not the durations of single steps.
                    long opuss2pcmTime = System.currentTimeMillis() - startTime;
                    // 听感算法
                    pcm2PcmBySo(srcPath, opusPath);
                    long so2pcmTime = System.currentTimeMillis() - startTime;
                    // PCM 转 OPS， 按ogg格式
                    pcm2opus_file(opusPath2, opusPath);
                    long pcm2opsTime = System.currentTimeMillis() - startTime;
                    Logger.i(TAG, "pcm2opus_file （ogg），完成耗时:" + (System.currentTimeMillis() - startTime));

                    runOnUiThread(() -> {
                        tvDuratiod.setText("ops 经过听感算法后生成opus文件耗时间总：" + pcm2opsTime  + "\nops>pcm:"+opuss2pcmTime + "\npcm>pcm_NEW:"+so2pcmTime);
                    });
                }
            }.start();
        });

        // ops 经过听感算法后生成opus文件，按固定长度（SIZE_PACGKEG）分段处理，每段结束后停止并在下一段重新开始
        findViewById(R.id.opsToPcmToOgg2).setOnClickListener((v) -> {
            new Thread() {
                @Override
                public void run() {
                    long startTime = System.currentTimeMillis();
                    Logger.d(TAG, "ops 经过听感算法后生成opus文件 开始, 开始时间:" + startTime);
                    String destPath = mPath + etOpusName.getText().toString();
                    String srcPath = mPath + etPcmName.getText().toString();
                    String wavPath = srcPath.replace(".pcm", ".wav");
                    String opusPath = srcPath.replace(".pcm", "_single.pcm");
                    String opusPath2 = destPath.replace(".OPS", ".opus");
                    if (opusPath.equals(srcPath)) {
                        runOnUiThread(() -> Toast.makeText(OpusDemoActivity.this, "pcm->pcm(单路听感)失败", Toast.LENGTH_SHORT).show());
                        return;
                    }

                    // wav 转换成 OPS
                    wav2opus(destPath, wavPath);
                    // OPS 转 PCM
                    opus2pcm(destPath, srcPath);
                    long opuss2pcmTime = System.currentTimeMillis() - startTime;
                    // 听感算法
                    pcm2PcmBySo_with_281600(srcPath, opusPath);
                    long so2pcmTime = System.currentTimeMillis() - startTime;
                    // PCM 转 OPS， 按ogg格式
                    pcm2opus_file_with_281600(opusPath2, opusPath);
                    long pcm2opsTime = System.currentTimeMillis() - startTime;
                    Logger.i(TAG, "pcm2opus_file （ogg），完成耗时:" + (System.currentTimeMillis() - startTime));

                    runOnUiThread(() -> {
                        tvDuratiod.setText("ops 经过听感算法后生成opus文件耗时间总：" + pcm2opsTime  + "\nops>pcm:"+opuss2pcmTime + "\npcm>pcm_NEW:"+so2pcmTime);
                    });
                }
            }.start();
        });


        // opus 转 wav
        findViewById(R.id.opus2wav_file).setOnClickListener((v) -> {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    String srcOpusPath = mPath + etOpusName.getText().toString();
                    String desWavPath = mPath + etPcmName.getText().toString();
                    setTip("开始解码");
                    // The options argument is empty here; a return of 0 counts as success and any
                    // other value as failure.
                    int result = mOpusEngine.decode(srcOpusPath, desWavPath, "");
                    if (result == 0) {
                        setTip("成功");
                    } else {
                        setTip("失败");
                    }
                }
            }.start();
        });

        // wav 转 opus
        findViewById(R.id.wav2opus_file).setOnClickListener((v) -> {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    String desSlicePath = mPath + etOpusName.getText().toString();
                    String srcWavPath = mPath + etPcmName.getText().toString();
                    setTip("开始编码");
                    // Passes the encoder options as one command-line-style string; as with decode,
                    // only a return of 0 is reported as success.
                    int result = mOpusEngine.encode(srcWavPath, desSlicePath, "--bitrate 16 --framesize 20");
                    if (result == 0) {
                        setTip("成功");
                    } else {
                        setTip("失败");
                    }
                }
            }.start();
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Record.destroy();
        Record.closeStereo();
    }

    /**
     * Decodes chunked Opus data to raw PCM with a decoder handle opened at 16000 Hz, 1 channel.
     * Each 320-byte read is one decodeFrameResult call, and all 640 shorts (1280 bytes) of pcmBuf
     * are appended per read. For example, a 3200-byte input read in full chunks gives 10 reads and
     * 12800 bytes of PCM.
     */
    private void opus2pcm(String opusPath, String pcmPath) {
        Logger.e(TAG, "opus2pcm start");
        long startTime = System.currentTimeMillis();
        Logger.d(TAG, "opus2pcm开始, 开始时间:" + startTime);
        setTip("开始解码");
        long ret = mOpusEngine.createDecoder(16000, 1);
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(opusPath);

            byte[] encodeBuf = new byte[320];
            short[] pcmBuf = new short[640];
            while(fis.read(encodeBuf) != -1) {
                mOpusEngine.decodeFrameResult(ret, encodeBuf, pcmBuf);
                byte[] pcmbBuf = shortToBytes(pcmBuf);
                w2file(pcmPath, pcmbBuf);
            }
            setTip("解码完成");
        } catch (IOException e) {
            e.printStackTrace();
            Logger.e(TAG, "opus2pcm e:" + e.getMessage());
            setTip("解码失败：" + e.getMessage());
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // In finally, so the decoder handle is released after an IOException too.
            mOpusEngine.destroyDecoder(ret);
            Logger.i(TAG, "opus2pcm，完成耗时:" + (System.currentTimeMillis() - startTime));
            Logger.e(TAG, "opus2pcm end");
        }
    }

    /**
     * Each 2560-byte read goes through Record.nativeRead, and the whole 1280-byte pcmBuf is
     * appended after it, so for full blocks the output is half the input size: 25600 bytes of REC
     * gives 10 reads and 12800 bytes of PCM.
     */
    private void rec2pcm(String recPath, String pcmPath) {
        Logger.e(TAG, "rec2pcm start");
        setTip("开始解码 REC文件");
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(recPath);

            byte[] pcmBuf = new byte[1280];
            byte[] recBuf = new byte[2560];
            while((fis.read(recBuf)) != -1) {
                Record.nativeRead(recBuf, pcmBuf, 2560);
                w2file(pcmPath, pcmBuf);
            }

            setTip("解码 REC文件完成");
        } catch (IOException e) {
            e.printStackTrace();
            Logger.e(TAG, "rec2pcm e:" + e.getMessage());
            setTip("解码失败：" + e.getMessage());
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Logger.e(TAG, "rec2pcm end");
        }
    }

    /**
     * Converts REC to PCM in 1280-byte blocks through Record.nativeRead2. A block's output is
     * appended only when the native call returns a positive value, so blocks with 0 or a negative
     * result add nothing to the PCM file.
     */
    private void rec2PcmBySo(String recPath, String pcmPath) {
        Logger.i(TAG, "rec2PcmBySo: start");
        File rec = new File(recPath);
        Logger.i(TAG, "rec2PcmBySo: 转码开始，recPath:"+rec.exists()+", "+recPath);
        long startTime = System.currentTimeMillis();
        setTip("开始解码 rec转pcm通过so，开始时间:" + startTime);
        FileInputStream fis = null;
        Logger.i(TAG, "rec2PcmBySo: recPath:"+new File(recPath).exists());
        try {
            fis = new FileInputStream(recPath);
            byte[] pcmBuf = new byte[1280];
            byte[] recBuf = new byte[1280];
            while ((fis.read(recBuf)) != -1) {
                int i = Record.nativeRead2(recBuf, pcmBuf, 1280);
                Logger.i(TAG, "rec2PcmBySo: 正在转码，当前转码结果i:"+i);
                if (i > 0) {
                    w2file(pcmPath, pcmBuf);
                }
            }
            Logger.i(TAG, "rec2PcmBySo: 解码 REC文件完成，完成耗时:" + (System.currentTimeMillis() - startTime));
            setTip("解码 REC文件完成");
        } catch (IOException e) {
            e.printStackTrace();
            setTip("解码失败：" + e.getMessage());
        } finally {
            Logger.i(TAG, "rec2PcmBySo: 转码结束");
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs each 1280-byte PCM block through Record.nativeReadSingle into pcmDes, appending the
     * full 1280 bytes whenever the result is positive. Unlike the segmented variant, it never
     * calls nativeStartSingle or nativeStopSingle itself.
     */
    private void pcm2PcmBySo(String pcmPath, String pcmNewPath) {
        long startTime = System.currentTimeMillis();
        Logger.d(TAG, "pcm2PcmBySo单路听感算法开始, 开始时间:" + startTime + "pcmPath:" + pcmPath + ", destPath:" + pcmNewPath);
        setTip("pcm2PcmBySo单路听感算法开始, 开始时间:" + startTime);
        FileInputStream fis = null;
        try {
            Logger.i(TAG, "pcm2PcmBySo: fis");
            fis = new FileInputStream(pcmPath);
            Logger.i(TAG, "pcm2PcmBySo: length");
            byte[] pcmDes = new byte[1280];
            byte[] pcmSrc = new byte[1280];
            Logger.i(TAG, "pcm2PcmBySo: while");
            int read;
            while ((read = fis.read(pcmSrc)) != -1) {
                // Zero-fills the unread tail of a short final read so the native call sees 1280
                // bytes of defined data; for example, a 1000-byte tail leaves bytes 1000 to 1279
                // as zero.
                if (read < pcmSrc.length) {
                    Arrays.fill(pcmSrc, read, pcmSrc.length, (byte) 0);
                }
                Logger.i(TAG, "pcm2PcmBySo: read single");
                int i = Record.nativeReadSingle(pcmSrc, pcmDes, 1280);
                Logger.i(TAG, "pcm2PcmBySo: 正在转码，当前转码结果i:"+i);
                if (i > 0) {
                    w2file(pcmNewPath, pcmDes);
                }
            }
            Logger.i(TAG, "pcm2PcmBySo: 单路听感完成，完成耗时:" + (System.currentTimeMillis() - startTime));
            setTip("单路听感处理完成");
        } catch (IOException e) {
            // An IOException here is only printed, so the tip keeps the start message.
            e.printStackTrace();
        } finally {
            Logger.i(TAG, "pcm2PcmBySo: 单路听感结束");
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 1280 * 880 = 1126400 bytes, that is 880 blocks of 1280 bytes, after which a segment is
     * closed.
     */
    public final int SIZE_PACGKEG = 1280 * 880;
    /**
     * Byte counter for the current segment, shared by both segmented methods; each resets it at
     * start and in finally, and both are synchronized on the activity, so they never run at the
     * same time.
     */
    public int mSizeCur = 0;

    /**
     * Same as pcm2PcmBySo, but nativeStartSingle is called before the first block of each segment
     * and nativeStopSingle after the 880th. The counter adds 1280 per block even for a padded
     * short read, so it hits SIZE_PACGKEG exactly. For example, 2000000 bytes make 1563 blocks:
     * blocks 1 to 880 form one segment, and blocks 881 to 1563 form a second that finally closes.
     */
    private synchronized void pcm2PcmBySo_with_281600(String pcmPath, String pcmNewPath) {
        long startTime = System.currentTimeMillis();
        Logger.d(TAG, "pcm2PcmBySo单路听感算法开始, 开始时间:" + startTime + "pcmPath:" + pcmPath + ", destPath:" + pcmNewPath);
        setTip("pcm2PcmBySo单路听感算法开始, 开始时间:" + startTime);
        FileInputStream fis = null;
        try {
            mSizeCur = 0;
            Logger.i(TAG, "pcm2PcmBySo: fis");
            fis = new FileInputStream(pcmPath);
            Logger.i(TAG, "pcm2PcmBySo: length");
            byte[] pcmDes = new byte[1280];
            byte[] pcmSrc = new byte[1280];
            Logger.i(TAG, "pcm2PcmBySo: while");
            int read;
            while ((read = fis.read(pcmSrc)) != -1) {
                if (read < pcmSrc.length) {
                    Arrays.fill(pcmSrc, read, pcmSrc.length, (byte) 0);
                }
                // 循环开始
                if (mSizeCur == 0) {
                    Logger.e(TAG, "pcm2PcmBySo: Record.nativeStartSingle()");
                    Record.nativeStartSingle();
                }
                Logger.i(TAG, "pcm2PcmBySo: read single");
                int i = Record.nativeReadSingle(pcmSrc, pcmDes, 1280);
                Logger.i(TAG, "pcm2PcmBySo: 正在转码，当前转码结果i:"+i);
                if (i > 0) {
                    w2file(pcmNewPath, pcmDes);
                }
                mSizeCur += 1280;
                if (mSizeCur == SIZE_PACGKEG) { // 循环结束
                    Logger.e(TAG, "pcm2PcmBySo: Record.nativeStopSingle()");
                    Record.nativeStopSingle();
                    mSizeCur = 0;
                }
            }
            Logger.i(TAG, "pcm2PcmBySo: 单路听感完成，完成耗时:" + (System.currentTimeMillis() - startTime));
            setTip("单路听感处理完成");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit, including when the input ends exactly on a segment boundary; in
            // that case nativeStopSingle is called twice in a row.
            Record.nativeStopSingle();
            mSizeCur = 0;
            Logger.i(TAG, "pcm2PcmBySo: 单路听感结束");
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Encodes 16-bit little-endian samples from a WAV file into back-to-back Opus packets, using
     * an encoder handle created at 16000 Hz, 1 channel. Each 1280-byte read becomes 640 samples
     * (40 ms at 16000 Hz) and one encodeFrameResult call.
     */
    private void wav2opus(String destSlicePath, String srcWavPath) {
        Logger.e(TAG, "wav2opus start");
        setTip("开始编码");
        long ret = mOpusEngine.createEncoder(16000, 1, 7);
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(srcWavPath);

            byte[] pcmBuf = new byte[1280];
            byte[] encodeBuf = new byte[400];
            // 跳过 wav 文件头
            fis.read(new byte[44]);

            while (fis.read(pcmBuf) != -1) {
                short[] pcmshort = byteToShort(pcmBuf);
                int encodelength = mOpusEngine.encodeFrameResult(ret, pcmshort, 0, encodeBuf);
                Logger.e(TAG, "wav2opus =====ret : " + encodelength);
                // Only results longer than 1 byte are written. Each packet is copied to an array
                // of exactly its length so the rest of the 400-byte buffer is left out, and no
                // length or framing is added between packets.
                if (encodelength > 1) {
                    byte[] firstTwo = new byte[encodelength];
                    System.arraycopy(encodeBuf, 0, firstTwo, 0, encodelength);
                    w2file(destSlicePath, firstTwo);
                }
            }
            setTip("编码完成");
        } catch (IOException e) {
            e.printStackTrace();
            Logger.e(TAG, "wav2opus e:" + e.getMessage());
            setTip("编码失败：" + e.getMessage());
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Frees the encoder handle whether encoding finished or failed.
            mOpusEngine.destroyEncoder(ret);
            Logger.e(TAG, "wav2opus end");
        }
    }

    /**
     * Same block encoding as wav2opus, but from a raw PCM file, so reading starts at byte 0 with
     * no header skip.
     */
    private void pcm2opus(String destSlicePath, String srcPcmPath) {
        Logger.e(TAG, "pcm2opus start");
        setTip("开始编码");
        long ret = mOpusEngine.createEncoder(16000, 1, 7);
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(srcPcmPath);

            byte[] pcmBuf = new byte[1280];
            byte[] encodeBuf = new byte[400];

            while (fis.read(pcmBuf) != -1) {
                short[] pcmshort = byteToShort(pcmBuf);
                int encodelength = mOpusEngine.encodeFrameResult(ret, pcmshort, 0, encodeBuf);
                Logger.e(TAG, "pcm2opus =====ret : " + encodelength);
                if (encodelength > 1) {
                    byte[] firstTwo = new byte[encodelength];
                    System.arraycopy(encodeBuf, 0, firstTwo, 0, encodelength);
                    w2file(destSlicePath, firstTwo);
                }
            }
            setTip("编码完成");
        } catch (IOException e) {
            e.printStackTrace();
            Logger.e(TAG, "pcm2opus e:" + e.getMessage());
            setTip("编码失败：" + e.getMessage());
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            mOpusEngine.destroyEncoder(ret);
            Logger.e(TAG, "pcm2opus end");
        }
    }

    /**
     * Writes PCM as an Ogg Opus file through the engine's recording calls. startRecording must
     * return 1; any other value returns before the input is opened, and stopRecording is not
     * reached on that path.
     */
    private void pcm2opus_file(String opusPath, String pcmPath) {
        long startTime = System.currentTimeMillis();
        Logger.d(TAG, "pcm2opus_file （ogg）开始, 开始时间:" + startTime);
        Logger.e(TAG, "pcm2opus_file start");
        setTip("开始编码");
        int res = mOpusEngine.startRecording(opusPath);
        if (res != 1) {
            setTip("编码失败 initially error");
            return;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(pcmPath);


            byte[] pcmBuf = new byte[1280];
            int read;

            while ((read = fis.read(pcmBuf)) != -1) {
                // Each read is copied into a direct buffer of exactly the bytes read, so a short
                // final read passes only its real length to writeFrame.
                ByteBuffer mem = ByteBuffer.allocateDirect(read);
                mem.put(pcmBuf,0,read);
                // put advanced the position to the end, and rewind sets it back to 0 before
                // writeFrame gets the buffer.
                mem.rewind();
                int ret = mOpusEngine.writeFrame(mem, read, 0);
                Logger.e(TAG, "pcm2opus_file =====ret : " + ret);
            }
            Logger.i(TAG, "pcm2opus_file （ogg），完成耗时:" + (System.currentTimeMillis() - startTime));
            setTip("编码完成");
        } catch (IOException e) {
            e.printStackTrace();
            Logger.e(TAG, "pcm2opus_file e:" + e.getMessage());
            setTip("编码失败：" + e.getMessage());
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Ends the recording once the input is used up or an IOException is thrown.
            mOpusEngine.stopRecording();
            Logger.e(TAG, "pcm2opus_file end");
        }
    }

    /**
     * Splits the Ogg encoding into segments: startRecording on opusPath opens each segment, and
     * stopRecording closes it after SIZE_PACGKEG bytes. Here mSizeCur counts the bytes actually
     * read, so a segment ends only when the running total equals 1126400 exactly; with full
     * 1280-byte reads that is after 880 reads.
     */
    private synchronized void pcm2opus_file_with_281600(String opusPath, String pcmPath) {
        long startTime = System.currentTimeMillis();
        Logger.d(TAG, "pcm2opus_file （ogg）开始, 开始时间:" + startTime);
        Logger.e(TAG, "pcm2opus_file start");
        setTip("开始编码");
        mSizeCur = 0;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(pcmPath);

            byte[] pcmBuf = new byte[1280];
            int read;

            while ((read = fis.read(pcmBuf)) != -1) {
                if (mSizeCur == 0) {
                    Logger.e(TAG, "pcm2opus_file: mOpusEngine.startRecording()");
                    int res = mOpusEngine.startRecording(opusPath);
                    // A failed start breaks out of the loop, and finally still calls stopRecording
                    // and resets the counter.
                    if (res != 1) {
                        setTip("编码失败 initially error");
                        break;
                    }
                }
                ByteBuffer mem = ByteBuffer.allocateDirect(read);
                mem.put(pcmBuf,0,read);
                mem.rewind();
                int ret = mOpusEngine.writeFrame(mem, read, 0);
                Logger.e(TAG, "pcm2opus_file =====ret : " + ret);
                mSizeCur += read;
                if (mSizeCur == SIZE_PACGKEG) {
                    Logger.e(TAG, "pcm2opus_file: mOpusEngine.stopRecording()");
                    mOpusEngine.stopRecording();
                    mSizeCur = 0;
                }
            }
            Logger.i(TAG, "pcm2opus_file （ogg），完成耗时:" + (System.currentTimeMillis() - startTime));
            setTip("编码完成");
        } catch (IOException e) {
            e.printStackTrace();
            Logger.e(TAG, "pcm2opus_file e:" + e.getMessage());
            setTip("编码失败：" + e.getMessage());
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Closes the last, partly filled segment; when the input ends exactly on a boundary,
            // this is a second stopRecording after the one in the loop.
            mOpusEngine.stopRecording();
            mSizeCur = 0;
            Logger.e(TAG, "pcm2opus_file end");
        }
    }

    /**
     * The converters run on background threads, so the text change is posted to the UI thread.
     */
    private void setTip(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_tip.setText(msg);
            }
        });
    }

    /**
     * Reads the bytes as little-endian 16-bit pairs; an odd trailing byte is dropped, for example
     * 1280 bytes give 640 shorts and 5 bytes give 2.
     */
    public static short[] byteToShort(byte[] byteArray) {
        short[] shortArray = new short[byteArray.length / 2];
        ByteBuffer.wrap(byteArray).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shortArray);
        return shortArray;
    }

    /**
     * Inverse of byteToShort, returning null for null input and 2 bytes per sample in
     * little-endian order.
     */
    public static byte[] shortToBytes(short[] pcmBuffer) {
        if (pcmBuffer == null) {
            return null;
        }
        byte[] byteArray = new byte[pcmBuffer.length * 2];
        ByteBuffer.wrap(byteArray).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(pcmBuffer);
        return byteArray;
    }

    /**
     * createNewFile does not make parent folders, so mPath's directory must already exist. On
     * IOException this returns null, a value w2file does not check.
     */
    public static File createFile(File file) {
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return file;
    }

    /**
     * Each call opens the file in append mode, writes one copy of b, and closes it again. Output
     * therefore builds up over many calls, and data from an earlier run with the same name stays
     * in front of new data.
     */
    public static void w2file(String path, byte[] b) {
        File file = new File(path);
        createFile(file);
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            byte[] data = new byte[b.length];
            System.arraycopy(b, 0, data, 0, b.length);
            Logger.e(TAG, "data.length:" + data.length);
            fos = new FileOutputStream(file, true);
            bos = new BufferedOutputStream(fos);
            bos.write(data);
        } catch (FileNotFoundException e) {
            Logger.e(TAG, "FileNotFoundException e" + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            Logger.e(TAG, "IOException e" + e.getMessage());
            e.printStackTrace();
        } finally {
            try {
                // Closing the buffered stream flushes the written bytes to the file.
                if (bos != null)
                    bos.close();
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
