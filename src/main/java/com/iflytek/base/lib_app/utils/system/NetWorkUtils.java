/*
 * Answers connectivity questions through ConnectivityManager in two styles: older NetworkInfo type
 * checks, and NetworkCapabilities transport or validation checks on the active network. The int
 * state methods share the codes -1 for none, 0 for mobile and 1 for Wi-Fi. Some methods take a
 * Context while others fetch one from BaseApplication, and none keep state between calls.
 */
package com.iflytek.base.lib_app.utils.system;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import com.iflytek.base.lib_app.BaseApplication;

public class NetWorkUtils {
	public final static int NETWORK_NONE = -1;
	public final static int NETWORK_MOBILE = 0;
	public final static int NETWORK_WIFI = 1;

	/**
	 * Only a connected active network counts; a connected network whose type is neither Wi-Fi nor
	 * mobile also gives NETWORK_NONE.
	 */
	public static int getNetWorkState(Context context) {
		ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				return NETWORK_WIFI;
			} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				return NETWORK_MOBILE;
			}
		}
		return NETWORK_NONE;
	}
	public static boolean isWifiDataEnable(final Context context) {
		final ConnectivityManager connService = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return connService.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
	}

	/**
	 * 获取当前网络状态
	 */
	@SuppressLint("MissingPermission")
	public static int getNetWorkStateNew(Context context) {
		// Mobile is tested first, so an active network that reports both cellular and Wi-Fi
		// transports gives 0.
		if (isMobileConnected(context)) {
			return 0;
		} else if (isWifiConnected(context)) {
			return 1;
		}
		return -1;
	}

	/**
	 * Looks only at the default active network; a null context, no active network or missing
	 * capabilities all give false.
	 */
	@SuppressLint("MissingPermission")
	public static boolean isMobileConnected(final Context context) {
		if (context == null) {
			return false;
		}
		final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		Network network = manager.getActiveNetwork();
		if (network == null) {
			return false;
		}
		NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
		if (capabilities != null) {
			return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
		}
		return false;
	}

	@SuppressLint("MissingPermission")
	public static boolean isWifiConnected(final Context context) {
		if (context == null) {
			return false;
		}
		final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		Network network = manager.getActiveNetwork();
		if (network == null) {
			return false;
		}
		NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
		if (capabilities != null) {
			return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
		}
		return false;
	}

	//	兼容2g、3g
	public static boolean is4G() {

		// True for any active network of mobile type, whatever its generation, and whether or not
		// it is connected yet.
		ConnectivityManager cm =
				(ConnectivityManager) BaseApplication.getContext()
						.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
		if (activeNetworkInfo != null) {
			if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				return true;
			}
		}
		return false;
	}

	public static boolean isWifi() {

		ConnectivityManager cm =
				(ConnectivityManager) BaseApplication.getContext()
						.getSystemService(Context.CONNECTIVITY_SERVICE);
		// As in is4G, only the type of the active network is checked, not its connection state.
		NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
		if (activeNetworkInfo != null) {
			if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				return true;
			}
		}
		return false;
	}

	public static boolean isNetWorking() {
		ConnectivityManager connectivityManager = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);

		Network network = connectivityManager.getActiveNetwork();
		if (network == null) {
			return false;
		}
		NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
		// VALIDATED means the system has confirmed internet access on this network, so being
		// connected alone is not enough.
		if (capabilities != null) {
			return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
		}
		// Reached only when an active network exists but its capabilities are null.
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isAvailable();
	}
}
