/*
 * Debug screen that builds a vertical form in code, with SN and version fields, a check button and
 * a result line. A click trims both inputs, stops on empty ones, and then passes them to OTAHelp's
 * checkOTA. The listener's error, success and last callbacks each write their text through
 * runOnUiThread, so the result view is only touched on the main thread, whichever thread calls
 * back.
 */
package com.iflytek.jzapp.utils.test;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.iflytek.base.module_ota.bean.OtaUpdateBean;
import com.iflytek.jzapp.ota.OTAHelp;
import com.iflytek.jzapp.ota.OTAListener;

/**
 * OTA 测试页 (debug panel only): asks the firmware gateway for the newest firmware of a device
 * SN and current version typed in, and prints the answer. The views are built in code.
 */
public class LISXOTATestActivity extends AppCompatActivity {

    private EditText etSn;
    private EditText etVersion;
    private TextView tvResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // The 16dp padding is converted by hand: at density 3 it is 48px.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        etSn = new EditText(this);
        etSn.setHint("设备SN");
        etVersion = new EditText(this);
        etVersion.setHint("当前固件版本，如 1.0.10");
        Button btCheck = new Button(this);
        btCheck.setText("检查固件更新");
        tvResult = new TextView(this);

        // One params object is shared by all four children: full width, content height.
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.addView(etSn, lp);
        root.addView(etVersion, lp);
        root.addView(btCheck, lp);
        root.addView(tvResult, lp);
        setContentView(root);

        btCheck.setOnClickListener(v -> checkOta());
    }

    private void checkOta() {
        String sn = etSn.getText().toString().trim();
        String version = etVersion.getText().toString().trim();
        // Because of the trim, input of only spaces counts as empty, and no request is made.
        if (TextUtils.isEmpty(sn) || TextUtils.isEmpty(version)) {
            tvResult.setText("请输入设备SN和固件版本");
            return;
        }
        // This placeholder stays until one of the listener callbacks replaces it.
        tvResult.setText("查询中…");
        OTAHelp.getInstance().checkOTA(sn, version, new OTAListener() {
            @Override
            public void error(String msg) {
                runOnUiThread(() -> tvResult.setText("失败：" + msg));
            }

            @Override
            public void success(OtaUpdateBean otaUpdateBean) {
                runOnUiThread(() -> tvResult.setText("新版本：" + otaUpdateBean.getLatestVersion()
                        + "\n下载地址：" + otaUpdateBean.getLatestVersionUrl()
                        + "\n强制升级：" + otaUpdateBean.getForce()));
            }

            // The message passed to last is shown as is and replaces any earlier text.
            @Override
            public void last(String msg) {
                runOnUiThread(() -> tvResult.setText(msg));
            }
        });
    }
}
