/*
 * Test screen with two buttons for the speech manager. The init button registers a callback that
 * shows the merged text and writes the final text to a .txt file in the /opus/ folder on external
 * storage. The file button sends the file named in the input field from that folder, or null when
 * the field is empty, so the manager then uses its bundled asset. The same field also decides the
 * name of the output file.
 */
package com.iflytek.voicedemo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.cloud.SpeechError;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class Test extends Activity {
    public TextView tv_result;
    public EditText et_pcm;
    /**
     * Set as soon as init is called, before the SDK reports its init code.
     */
    public boolean isInit = false;


    private void init() {
        et_pcm = findViewById(R.id.et_pcm);
        findViewById(R.id.bt_init).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpeechCardManager.getInstance().init(new SpeechCardManager.SpeechCardHelpCallBack() {
                    @Override
                    public void initResult(int error) {

                    }

                    @Override
                    public void result(String result, boolean isLast) {
                        // Each call carries all the text so far, so the display is replaced
                        // instead of appended.
                        tv_result.setText(result);
                        // Only the final text of a session is saved.
                        if(isLast){
                            try {
                                write(result);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(SpeechError error) {

                    }
                });
                tv_result.setText("初始化成功");
                isInit = true;
            }
        });

        findViewById(R.id.bt_put_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isInit) {
                    tv_result.setText("请先初始化");
                    return;
                }
                File  file = null;
                // When the field is empty, file stays null and the manager falls back to its
                // asset.
                if (!TextUtils.isEmpty(et_pcm.getText().toString())) {
                    String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/opus/";
                    File audioDir = new File(path);
                    if (!audioDir.exists()) {
                        audioDir.mkdirs();
                    }
                     file = new File(
                            audioDir, et_pcm.getText().toString());
                }
                SpeechCardManager.getInstance().putAudioFile(file);
            }
        });
    }

    /**
     * An empty field writes to "pcm.txt" in append mode, so runs pile up in one file. Otherwise
     * the field's dots are removed and the file is overwritten, so "a.pcm" becomes "apcm.txt".
     * Each entry ends with three CRLF line breaks.
     */
    private  void write(String content) throws IOException {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/opus/";
        File audioDir = new File(path);
        if (!audioDir.exists()) {
            audioDir.mkdirs();
        }
        boolean isAppend = false;
        String fileName = et_pcm.getText().toString();
        if(TextUtils.isEmpty(fileName)){
            isAppend = true;
            fileName = "pcm";
        }else{
            fileName = fileName.replace(".","");
        }
        File file = new File(
                audioDir, fileName+".txt");
        FileWriter fileWriter = new FileWriter(file, isAppend);
        try {
            fileWriter.write(content);
            fileWriter.write("\r\n");
            fileWriter.write("\r\n");
            fileWriter.write("\r\n");
            fileWriter.flush();
        } finally {
            fileWriter.close();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test);
        // Must be assigned before init, since the callbacks and button handlers write to it.
        tv_result = findViewById(R.id.tv_result);
        init();
    }
}
