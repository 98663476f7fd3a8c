/*
 * Shows a firmware upgrade prompt that starts hidden; initData sets its icon and text from an
 * OtaUpdateBean, and its update button opens OTAActivity only if the connected device's stored
 * state allows it. Every constructor runs init, which inflates the layout into this view, binds
 * the child views, sets the listeners and hides the panel, so initData has to be called after
 * construction to show it. On tapping update, the stored record state is checked first and the
 * active state only as a fallback. If neither check passes, a centered custom toast is shown
 * instead of launching the OTA screen.
 */
package com.iflytek.jzapp.ui.device.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.module_ota.bean.OtaUpdateBean;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ota.OTAActivity;
import com.iflytek.jzapp.ui.device.data.common.DeviceActiveStatus;
import com.iflytek.jzapp.ui.device.data.common.Key;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;
import com.iflytek.jzapp.ui.device.data.manager.SystemManager;

public class OTAUpdateShowView extends RelativeLayout {
    private static final String TAG = "OTAUpdateShowView";

    private ImageView iv_tuijian;
    private ImageView iv_qiangzhi;
    private TextView tv_content;
    private TextView tv_update;

    public OTAUpdateShowView(Context context) {
        super(context);
        init();
    }

    public OTAUpdateShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OTAUpdateShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public OTAUpdateShowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Passing this as parent with attach set to true makes the inflated views children of this
        // RelativeLayout, which the findViewById calls in initView need; initView therefore runs
        // after inflation and before initListener uses the bound views.
        LayoutInflater.from(getContext()).inflate(R.layout.view_ota_update_show, this, true);

        initView();

        initListener();

        setVisibility(View.GONE);
    }

    private void initListener() {
        tv_update.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The serial number of the connected device is the key for both SystemManager
                // lookups below.
                String serialNumber = DeviceManager.getInstance(getContext()).getConnectedDevice();
                Logger.d(TAG, serialNumber);
                com.iflytek.jzapp.ui.device.data.entity.System setting = SystemManager.getInstance(getContext()).getSetting(serialNumber, Key.DEVICE_RECORD_STATE);
                // A stored record state of "device_record_success" is enough to open the OTA
                // screen; any other value, or no setting at all, falls through to the active-state
                // check.
                if (setting != null && "device_record_success".equals(setting.value)) {
                    Logger.d(TAG, setting.value);
                    OTAActivity.actionLaunch(getContext());
                } else {
                    setting = SystemManager.getInstance(getContext()).getSetting(serialNumber, Key.DEVICE_ACTIVE_STATE);
                    if (setting != null) {
                        Logger.d(TAG, setting.value);
                        if (setting.value.equals("device_active_success")) {
                            OTAActivity.actionLaunch(getContext());
                        } else {
                            // getErrorContent turns the stored active-state value into a string
                            // resource id for the toast.
                            showToastJZApp(DeviceActiveStatus.getErrorContent(setting.value));
                        }
                    } else {
                        // Reached when the record state did not succeed and no active-state
                        // setting exists for this device.
                        showToastJZApp(R.string.toast_device_no_record_301);
                    }
                }
            }
        });

        iv_tuijian.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only hides the panel and changes no stored state, so a later initData call can
                // show it again.
                setVisibility(View.GONE);
            }
        });

        // 拦截点击，避免事件穿透到下层视图
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void initView() {
        iv_tuijian = findViewById(R.id.iv_tuijian);
        iv_qiangzhi = findViewById(R.id.iv_qiangzhi);
        tv_content = findViewById(R.id.tv_content);
        tv_update = findViewById(R.id.tv_update);

        iv_tuijian.setVisibility(VISIBLE);
        iv_qiangzhi.setVisibility(GONE);
    }

    /**
     * Uses the bean's force value to choose which of the two icons is visible and the message
     * text; only "1" makes the panel visible, while "2" sets up the other icon and text and leaves
     * the panel hidden, as does any other or null value.
     */
    public void initData(OtaUpdateBean bean) {
        String force = bean.getForce();
        if (TextUtils.equals("1", force)) { // 1 非强制升级
            iv_qiangzhi.setVisibility(GONE);
            iv_tuijian.setVisibility(VISIBLE);
            tv_content.setText("监测到手环固件，是否升级？");
            setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("2", force)) { // 2 强制升级
            iv_qiangzhi.setVisibility(VISIBLE);
            iv_tuijian.setVisibility(GONE);
            tv_content.setText("由于APP更新较大需要手环固件升级");
            setVisibility(View.GONE);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * toast提示文字内容，居中显示
     *
     * @param textStringID - 文字资源id
     */
    public void showToastJZApp(int textStringID) {
        Toast toast = new Toast(getContext());
        // Inflating with a null parent means the layout_* attributes of the toast_tip root are not
        // applied; the view is given to the Toast through setView and shown for the short
        // duration.
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.toast_tip, null);
        TextView title = (TextView) layout.findViewById(R.id.toast_message);
        title.setText(textStringID);
        layout.setAlpha(0.8f);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
