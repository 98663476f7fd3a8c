/*
 * Gathers device and app details for the process. The constructor reads a device id, builds a
 * user-agent string from Build fields and reads the package version name, and getInstance lazily
 * creates one shared instance from the BaseApplication context. Several getters return fixed
 * literals rather than the collected fields.
 */
package com.elsavia.sdk.lib_common.system;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.elsavia.sdk.lib_common.BaseApplication;
import com.elsavia.sdk.lib_common.utils.log.DebugLog;

import java.lang.reflect.Field;
import java.util.UUID;

public class AppConfig {

	public final String TAG = AppConfig.class.getSimpleName();

	public Context mContext;
	public SimInfoManager mTelephonyManager;
	public String mVersion;
	public String mUserAgent;
	public String mMAC;


	public AppConfig(Context context) {
		try {
			mTelephonyManager = new SimInfoManager(context);
			if (mTelephonyManager != null)
				mIMEI = mTelephonyManager.getDeviceId();
		} catch (Exception ex) {
			DebugLog.e(TAG, "", ex);
		}
		// The result has the form "Maker|Model|Product|ANDROID13|", and any Build field that
		// cannot be read leaves an empty segment.
		mUserAgent = GetBuildParams("MANUFACTURER")+"|"+GetBuildParams("MODEL")+"|"+GetBuildParams("PRODUCT") + "|ANDROID" + Build.VERSION.RELEASE + "|";
        try {
            mVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            mVersion = "1.1.1XXX";
        }
        mContext = context;
	}
	
	private String GetBuildParams(String filed){
		try{
			// Reads a public static Build field by name through reflection; the Build instance is
			// ignored for static fields. Any exception, including a null field value, yields "".
			Field declaredField = Build.class.getField(filed);
			Build build = new Build();
			if(declaredField != null){
				return declaredField.get(build).toString();
			}
		}catch(Exception e){}
		return "";
	}

	public static volatile AppConfig instance = null;
	public static AppConfig getInstance(){
		// Double-checked locking on the volatile field; call this only after
		// BaseApplication.onCreate has set its instance.
		if(instance == null){
			synchronized (AppConfig.class) {
				if(instance == null){
					instance = new AppConfig(BaseApplication.getInstance());
				}
			}
		}
        return instance;
	}

	// Hex id from a random UUID, right-padded with zeros to at least 16 chars
	public String generateStringID() {
		UUID uuid;
		uuid = UUID.randomUUID();

		long uuidPart1 = uuid.getMostSignificantBits();
		long uuidPart2 = uuid.getLeastSignificantBits();
		// XOR folds the 128-bit UUID into 64 bits. toHexString drops leading zeros, so 0xabc
		// becomes "abc" and is padded to "abc0000000000000".
		long tempResult = uuidPart1 ^ uuidPart2;
		StringBuilder sb = new StringBuilder(Long.toHexString(tempResult));

		while (sb.length() < 16) {
			sb.append("0");
		}
		return sb.toString();
	}

	/**
	 * Field initializers run before the constructor body, so a device id read there replaces this
	 * empty default.
	 */
	public String mIMEI = "";
	public String sn = "";

	public String getUserAgent() {
		return mUserAgent;
	}

	public String getVersion() {
		return mVersion;
	}

	public String getDeviceKey() {
		return "712006180004731_866017050004727";
	}

	public String getIMEI() {
		return "712006180004731";
	}

	public String getMAC() {
		return mMAC;
	}

	@SuppressLint("MissingPermission")
	public String getSimSerialNumber(){
		return "712006180004731";
	}
}
