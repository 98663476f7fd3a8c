/*
 * Shows a screen that turns phone-notification forwarding on or off for the connected device and
 * lets the user choose which installed apps it covers. initData reads two things through the
 * managers: the main on/off setting, and a per-app map from package name to "true" or "false".
 * Meanwhile MyTask builds the installed-app list off the main thread and hands it to the adapter.
 * refreshList copies the stored map onto the shared mData list, locking on mData, whenever the
 * list or the switch changes. Each toggle is written straight back through SystemManager or
 * NoticeAppManager, and the screen closes when the Bluetooth status is no longer 105.
 */
package com.iflytek.jzapp.ui.device.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.iData.EventExtraBuilder;
import com.iflytek.base.lib_app.jzapp.iData.FlowerCollector;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseActivity;
import com.iflytek.jzapp.ui.device.adapter.SettingsNotificationListAdpater;
import com.iflytek.jzapp.ui.device.data.common.Key;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;
import com.iflytek.jzapp.ui.device.data.manager.NoticeAppManager;
import com.iflytek.jzapp.ui.device.data.manager.SystemManager;
import com.iflytek.jzapp.ui.device.interfaces.DeviceDataManager;
import com.iflytek.jzapp.ui.device.model.AppInfo;
import com.iflytek.jzapp.ui.device.model.AppInfoProvider;
import com.iflytek.jzapp.ui.device.model.SettingsItemData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc: 通知APP设置
 */
public class NotificationActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, DeviceDataManager.DeviceConnectStatusListener {
	private String TAG = NotificationActivity.class.getSimpleName();

	private SwitchCompat switchNotification;
	private LinearLayout llAppView;
	private ListView listView;

	/**
	 * Filled by the background task and read or updated on the main thread; both loops over it
	 * synchronize on the list itself.
	 */
	public List<SettingsItemData> mData = new ArrayList<>();
	private SettingsNotificationListAdpater mAdapter;
	public List<String> packages = new ArrayList<>();
	/**
	 * Maps package name to "true" or "false"; getDefaultValue replaces it with the stored map,
	 * which refreshList swaps for an empty map if it is null.
	 */
	public Map<String, String> isSelected = new HashMap<>();
	private SystemManager mDBManager;
	private com.iflytek.jzapp.ui.device.data.entity.System notificationSetting;
	private com.iflytek.jzapp.ui.device.data.entity.System notificationAppSetting;
	private NoticeAppManager mNoticeAppManager;
	private boolean isOpen;
	private MyTask myTask;

	private String deviceId;

	@Override
	public int getBodyLayoutId() {
		return R.layout.settings_notification;
	}

	@Override
	public void initView() {
		listView = findViewById(R.id.settings_listview);
		switchNotification = findViewById(R.id.switch_notification);
		llAppView = findViewById(R.id.settings_app);
	}

	@Override
	public void initData() {
		mDBManager = SystemManager.getInstance(mContext);
		mNoticeAppManager = NoticeAppManager.getInstance(mContext);
		// The task starts before getDefaultValue runs, so the refreshList there may see an empty
		// or partial mData and no adapter; onPostExecute calls refreshList again once the full
		// list is loaded.
		myTask = new MyTask();
		myTask.execute();
		deviceId = DeviceManager.getInstance(mContext).getConnectedDevice();
		getDefaultValue();
	}

	public class MyTask extends AsyncTask<String, Integer, List<SettingsItemData>> {

		private MyTask() {
		}

		@Override
		public void onPreExecute() {

		}

		@Override
		public List<SettingsItemData> doInBackground(String... params) {
			initNotificationData();
			// Returns the shared list itself; onPostExecute ignores the result and reads mData
			// directly.
			return mData;
		}

		@Override
		public void onPostExecute(List<SettingsItemData> result) {
			mAdapter = new SettingsNotificationListAdpater(mContext, mData);
			listView.setAdapter(mAdapter);
			refreshList();
		}

		@Override
		public void onCancelled() {

		}
	}

	private void getDefaultValue() {
		notificationSetting = mDBManager.getSetting(deviceId, Key.NOTIFICATION_SETTING);
		// Only the exact string "true" counts as on; any other stored value leaves the switch off.
		isOpen = notificationSetting.value.equals("true");
		switchNotification.setChecked(isOpen);
		isSelected = mNoticeAppManager.getNoticeAppSetting(deviceId);
		Logger.d(TAG, "getDefaultValue isSelected = " + isSelected);
		if (isOpen) {
			llAppView.setVisibility(View.VISIBLE);
			refreshList();
		} else {
			llAppView.setVisibility(View.GONE);
		}

	}

	/**
	 * 初始化消息通知列表
	 */
	public void initNotificationData() {
		AppInfoProvider provider = new AppInfoProvider(this);
		List<AppInfo> appInfos = provider.getAllApps();

		synchronized (mData) {
			for (AppInfo appInfo : appInfos) {
				// Every app starts unselected; refreshList later marks the apps whose package is
				// stored as "true".
				SettingsItemData itemData = new SettingsItemData(appInfo.getAppName(), appInfo.getPackageName(), appInfo.getIcon(), false);
				mData.add(itemData);
			}
		}
	}

	@Override
	public void initListener() {
		listView.setOnItemClickListener(clickListener);
		switchNotification.setOnCheckedChangeListener(this);
		DeviceDataManager.getInstance(mContext).setDeviceConnectStatusListener(this);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling the task means AsyncTask calls onCancelled instead of onPostExecute, so no
		// adapter is built for a screen that is gone.
		myTask.cancel(true);
		DeviceDataManager.getInstance(mContext).removeDeviceConnectStatusListener(this);
	}


	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Stored as "true" or "false", the same form getDefaultValue reads back.
		mDBManager.updateSetting(deviceId, Key.NOTIFICATION_SETTING, String.valueOf(isChecked));
		if (isChecked) {
			llAppView.setVisibility(View.VISIBLE);
			refreshList();
		} else {
			llAppView.setVisibility(View.GONE);
		}
		reportNotificationSetting(isChecked);
	}

	private void reportNotificationSetting(boolean isChecked) {
		FlowerCollector.recordEvent("FD2106006003",
				isChecked ? EventExtraBuilder.newBuilder().setExtra("notification", "ON").build()
						: EventExtraBuilder.newBuilder().setExtra("notification", "OFF").build());
	}

	@Override
	public void onParseIntent() {

	}

	private AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Relies on each row view carrying the adapter's ViewHolder as its tag.
			SettingsNotificationListAdpater.ViewHolder holder = (SettingsNotificationListAdpater.ViewHolder) view.getTag();

			// The row's new switch state is copied into both the row data and the map, then the
			// whole map is saved for the device.
			holder.switchCompat.toggle();//状态的切换
			boolean isCheck = holder.switchCompat.isChecked();
			String currentPackageName = mData.get(position).getPackageName();
			mData.get(position).setSeleced(isCheck);
			isSelected.put(currentPackageName, String.valueOf(isCheck));
			Logger.d(TAG, "clickListener isSelected = " + isSelected.toString());
			mNoticeAppManager.updateSettings(deviceId, isSelected);
		}
	};

	/**
	 * For each stored entry, scans mData for the first item with that package name; entries for
	 * apps not in the list are skipped. Example: map {a:"true", b:"false"} with list [a, c] marks
	 * a on and leaves c unchanged.
	 */
	public void refreshList() {
		if (isSelected != null) {
			synchronized (mData) {
				for (Map.Entry<String, String> entry : isSelected.entrySet()) {
					for (int d = 0; d < mData.size(); d++) {
						if (entry.getKey().equals(mData.get(d).getPackageName())) {
							mData.get(d).setSeleced(entry.getValue().equals("true"));
							break;
						}
					}
				}
			}
			// The adapter is null until onPostExecute, so earlier calls only update the data.
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		} else {
			// A null map from storage becomes an empty one, so the click handler can still put
			// entries into it.
			isSelected = new HashMap<>();
		}
	}

	@Override
	public void onConnectStatusChanged() {
		Logger.d(TAG, "onConnectStatusChanged: " + DeviceDataManager.getInstance(this).getBleStatus());
		//蓝牙状态不为105时关闭页面
		if(DeviceDataManager.getInstance(this).getBleStatus()!= 105) {
			finish();
		}
	}

	@Override
	public void onBraceletStatus(int status) {
		// No operation
	}
}
