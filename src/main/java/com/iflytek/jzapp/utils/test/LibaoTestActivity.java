/*
 * Gives a test screen three buttons, each of which sends one RequestApi call for a fixed device
 * identifier: a status query, a claim and an activation. Each click goes through a public static
 * helper that receives the activity and calls its matching private method. Each call subscribes a
 * BaseRxObserver. On failure, the claim and activation calls show the server's message as a toast.
 * The query only reads fields from the returned data.
 */
package com.iflytek.jzapp.utils.test;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.iflytek.base.lib_app.jzapp.http.api.RequestApi;
import com.iflytek.base.lib_app.jzapp.http.api.ResultV1;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.GiftIsActive;
import com.iflytek.base.lib_app.jzapp.http.exception.ResponeThrowable;
import com.iflytek.base.lib_app.jzapp.http.oberserver.BaseRxObserver;
import com.iflytek.base.lib_app.jzapp.utils.MessageToast;
import com.iflytek.jzapp.R;

public class LibaoTestActivity extends AppCompatActivity {

    /**
     * Pins the font scale to 1 for this screen, in the same way as the player test screen.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration conf = new Configuration();
        conf.fontScale = 1;//1 设置正常字体大小的倍数
        res.updateConfiguration(conf, res.getDisplayMetrics());
        return res;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_libao_test);
        // Each button forwards the activity to a static helper rather than calling the private
        // method directly.
        findViewById(R.id.chaxun).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startQuery(LibaoTestActivity.this);
            }
        });

        findViewById(R.id.lingqu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startClaim(LibaoTestActivity.this);
            }
        });


        findViewById(R.id.jihuo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivation(LibaoTestActivity.this);
            }
        });
    }

    /**
     * The static helpers only forward to the private method of the same activity instance; the
     * activity passed in must not be null.
     */
    public static void startQuery(LibaoTestActivity activity) {
        activity.chaxun();
    }

    public static void startActivation(LibaoTestActivity activity) {
        activity.jihuo();
    }

    public static void startClaim(LibaoTestActivity activity) {
        activity.lingqu();
    }

    private void showToast(String msg) {
        MessageToast.showToast(msg);
    }

    /**
     * Routes the message through the instance method to MessageToast.
     */
    public static void showMessage(LibaoTestActivity activity, String msg) {
        activity.showToast(msg);
    }


    private void chaxun() {
        // Uses the check endpoint; on success, isActive and desc are read from the returned data.
        RequestApi.getInstance().getCheckParrotActions("866017050004727").subscribe(new BaseRxObserver<ResultV1<GiftIsActive>>() {
            @Override
            public void onSuccess(ResultV1<GiftIsActive> giftIsActiveResultV1) {
                GiftIsActive giftIsActive = giftIsActiveResultV1.getData();
                giftIsActive.getIsActive();
                giftIsActive.getDesc();
            }

            @Override
            public void onError(ResponeThrowable e) {
                String scode = e.getScode();

            }
        });
    }


    private void jihuo() {
        // Sends the activation request for the same identifier that the other two calls use.
        RequestApi.getInstance().getDeviceActivation("866017050004727").subscribe(new BaseRxObserver<ResultV1<Object>>() {
            @Override
            public void onSuccess(ResultV1<Object> objectResultV1) {

            }

            @Override
            public void onError(ResponeThrowable e) {
                // The server message is shown for every failure, before the code-specific check.
                showMessage(LibaoTestActivity.this, e.sMessage);
                if (TextUtils.equals("400013", e.getScode())) {

                }
            }
        });
    }

    private void lingqu() {
        // The claim call behind startClaim; its failures are handled the same way as activation
        // failures.
        RequestApi.getInstance().getV1ParrotActions("866017050004727").subscribe(new BaseRxObserver<ResultV1<Object>>() {
            @Override
            public void onSuccess(ResultV1<Object> objectResultV1) {

            }

            @Override
            public void onError(ResponeThrowable e) {
                showMessage(LibaoTestActivity.this, e.sMessage);
                if (TextUtils.equals("600003", e.getScode())) {

                }
            }
        });
    }


}
