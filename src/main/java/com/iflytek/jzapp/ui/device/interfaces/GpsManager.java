/*
 * Keeps one process-wide location source that requests GPS updates once location permission
 * exists, and reports a GPS state to a single registered listener. getInstance stores the caller's
 * context statically and retries the update request on each call until it succeeds. After that,
 * the listener field keeps mBestLocation at the latest fix. registerCallback attaches this object
 * as a status callback. Status events then set mGpsState: 0 on start, -1 on stop, and 1 or 3
 * depending on whether fewer than 15 satellites are reported. getLocation hides the fix while the
 * first-start flag is set, and the next location update clears that flag.
 */
package com.iflytek.jzapp.ui.device.interfaces;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.iflytek.base.lib_app.jzapp.Logger;

@RequiresApi(api = Build.VERSION_CODES.N)
public class GpsManager extends GnssStatus.Callback implements GpsStatus.Listener {

    private static final String TAG = GpsManager.class.getSimpleName();
    private static GpsManager mGpsManager;
    private static Context mContext;
    private GpsChangedCallback gpsChangedCallback;
    private LocationManager mLocationManager;
    private Location mBestLocation = null;
    /**
     * Set from outside through setFirstStartGps. While it is true, getLocation returns null, and
     * each received location clears it.
     */
    private boolean isFirstStartGps = false;
    /**
     * Becomes true only after requestLocationUpdates has run, after which initLocation does
     * nothing.
     */
    private boolean mLocationRequested = false;

    private GpsManager() {

        initLocation();
    }

    /**
     * Each call replaces the static context used by later permission checks and gpsIsOpen. Only
     * each call's context reaches initLocation until location updates have been requested.
     */
    public static synchronized GpsManager getInstance(Context context) {
        mContext = context;
        if (mGpsManager == null) {
            mGpsManager = new GpsManager();
        } else {
            mGpsManager.initLocation();
        }
        return mGpsManager;
    }


    public Location getLocation() {
        if (isFirstStartGps) {
            return null;
        }
        return mBestLocation;
    }

    /**
     * Reads the GPS provider's enabled flag. When the provider is off, it also drops the stored
     * fix, so getLocation returns null until a new update arrives.
     */
    public boolean gpsIsOpen() {
        LocationManager locationManager = (LocationManager) mContext.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // 获取GPS信息

        boolean isOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        Logger.d(TAG, "gpsIsOpen: " + isOpen);

        if (isOpen) {
            return true;
        }
        mBestLocation = null;
        return false;
    }

    @Override
    public void onGpsStatusChanged(int event) {
        // Every event, including first fix, ends with the current state being reported to the
        // listener. The exception is a satellite event without fine location permission, which
        // returns early.
        switch (event) {
            case GpsStatus.GPS_EVENT_FIRST_FIX:
                //第一次定位
                break;
            case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                //周期性报告GPS状态
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                GpsStatus status = mLocationManager.getGpsStatus(null);
                // Uses the maximum satellite count of the status: below 15 gives 1, otherwise 3,
                // e.g. 12 gives 1 and 20 gives 3.
                int maxSatellites = status.getMaxSatellites();
                if (maxSatellites < 15) {
                    mGpsState = 1;
                } else {
                    mGpsState = 3;
                }
                break;
            case GpsStatus.GPS_EVENT_STARTED:
                //定位启动
                mGpsState = 0;
                break;
            case GpsStatus.GPS_EVENT_STOPPED:
                //定位结束
                mGpsState = -1;
                break;
        }

        if (gpsChangedCallback != null) {
            gpsChangedCallback.onGpsChanged(mGpsState);
        }
    }

    /**
     * GNSS 卫星状态变化
     */
    @Override
    public void onSatelliteStatusChanged(@NonNull GnssStatus status) {
        super.onSatelliteStatusChanged(status);
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Applies the same threshold on the GNSS path using this status's satellite count, e.g. 14
        // gives 1 and 15 gives 3.
        if (status.getSatelliteCount() < 15) {
            mGpsState = 1;
        } else {
            mGpsState = 3;
        }
        if (gpsChangedCallback != null) {
            gpsChangedCallback.onGpsChanged(mGpsState);
        }
    }


    @Override
    public void onFirstFix(int ttffMillis) {
        super.onFirstFix(ttffMillis);
    }

    @Override
    public void onStarted() {
        super.onStarted();
        mGpsState = 0;
        if (gpsChangedCallback != null) {
            gpsChangedCallback.onGpsChanged(mGpsState);
        }
    }

    @Override
    public void onStopped() {
        super.onStopped();
        mGpsState = -1;
        if (gpsChangedCallback != null) {
            gpsChangedCallback.onGpsChanged(mGpsState);
        }
    }

    /**
     * Requests GPS updates every 1000 ms or 1 m of movement and seeds mBestLocation with the last
     * known GPS fix, which may be null. Without fine or coarse permission it returns early, and a
     * later getInstance call tries again.
     */
    @SuppressLint("MissingPermission")
    private void initLocation() {
        //1.获取位置管理器
        if (!mLocationRequested) {
            mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Logger.i(TAG, "ACCESS_FINE_LOCATION: ");
                return;
            }
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, locationListener);
            mLocationRequested = true;
            mBestLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
    }

    /**
     * Stores the listener even when fine location permission is missing. In that case this call
     * attaches no status source.
     */
    public void registerCallback(GpsChangedCallback callback) {
        gpsChangedCallback = callback;
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Logger.d(TAG, " no location permission!");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mLocationManager.registerGnssStatusCallback(this);
        } else {
            mLocationManager.addGpsStatusListener(this);
        }
    }

    /**
     * Clears the listener and detaches this object from status updates. The location updates
     * requested by initLocation stay active.
     */
    public void unRegisterCallback() {
        gpsChangedCallback = null;
        if (null != mLocationManager) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mLocationManager.unregisterGnssStatusCallback(this);
            } else {
                mLocationManager.removeGpsStatusListener(this);
            }
        }
    }


    public boolean isFirstStartGps() {
        return isFirstStartGps;
    }

    public void setFirstStartGps(boolean firstStartGps) {
        isFirstStartGps = firstStartGps;
    }

    // GPS 状态：0 启动，-1 停止，1/3 按卫星数量区分
    public int mGpsState = 0;

    /**
     * gps信号监听器
     */
    public final LocationListener locationListener = new LocationListener() {
        /**
         * 位置发生改变后调用
         */
        public void onLocationChanged(@NonNull Location location) {
            // Each fix replaces mBestLocation and clears the first-start flag, so getLocation
            // starts returning it.
            if (location != null) {
                Logger.d(TAG, "onLocationChanged: " + location);
                isFirstStartGps = false;
                mBestLocation = location;
            }
        }

        /**
         * provider的在可用、暂时不可用和无服务三个状态直接切换时触发此函数
         */
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        /**
         * provider被enable时触发此函数
         */
        public void onProviderEnabled(@NonNull String provider) {

        }

        /**
         * provider被disable时触发此函数
         */
        public void onProviderDisabled(@NonNull String provider) {

        }
    };

}
