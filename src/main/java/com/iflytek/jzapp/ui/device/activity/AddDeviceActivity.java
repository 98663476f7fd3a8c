package com.iflytek.jzapp.ui.device.activity;

import android.content.Intent;
import android.view.View;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseActivity;
import com.iflytek.jzapp.sr101s.NearbyDevice101SActivity;
import com.iflytek.jzapp.sr302.NearbyDeviceActivity;

/**
 * "添加设备": the list of device kinds the app can pair. The R1/RB301 recording band goes to the
 * band search ({@link SearchDeviceActivity}); the SR302/SR201 recorders and the SR101 recorder go
 * to their nearby-device lists. The callers have already checked location, GPS and Bluetooth.
 */
public class AddDeviceActivity extends BaseActivity implements View.OnClickListener {
    private View mItemBand;
    private View mItemSr302;
    private View mItemSr101;

    @Override
    public void onParseIntent() {
    }

    @Override
    public void initView() {
        mItemBand = findViewById(R.id.p5b_add_device_band);
        mItemSr302 = findViewById(R.id.p5b_add_device_sr302);
        mItemSr101 = findViewById(R.id.p5b_add_device_sr101);
    }

    @Override
    public void initListener() {
        mItemBand.setOnClickListener(this);
        mItemSr302.setOnClickListener(this);
        mItemSr101.setOnClickListener(this);
    }

    @Override
    public void initData() {
        setTitle(getString(R.string.p5b_add_device_title));
    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.p5b_activity_add_device;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Class<?> next;
        if (id == R.id.p5b_add_device_band) {
            next = SearchDeviceActivity.class;
        } else if (id == R.id.p5b_add_device_sr302) {
            next = NearbyDeviceActivity.class;
        } else if (id == R.id.p5b_add_device_sr101) {
            next = NearbyDevice101SActivity.class;
        } else {
            return;
        }
        startActivity(new Intent(this, next));
    }
}
