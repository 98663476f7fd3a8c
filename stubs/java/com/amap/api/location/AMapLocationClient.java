// Stand-in for the AMap location SDK's AMapLocationClient (com.amap.api.location, not served by any
// registry). Plain stand-in over android.location.LocationManager: startLocation() asks the platform for
// fixes (GPS, else network) and hands each one on as an AMapLocation with error code 0; without a
// permission or a provider it hands on one AMapLocation with a non-zero error code.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

public class AMapLocationClient {
    /** Error code handed on when no fix can be asked for (no permission, no provider). */
    public static final int ERROR_NO_LOCATION = 12;

    private final Context context;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context == null ? null : context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void startLocation() {
        if (started) {
            return;
        }
        LocationManager manager = context == null ? null
                : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider = pickProvider(manager);
        if (provider == null) {
            fail("no location provider");
            return;
        }
        try {
            started = true;
            if (option.isOnceLocation()) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && !option.isOnceLocationLatest()) {
                    deliver(last);
                    return;
                }
                manager.requestSingleUpdate(provider, platformListener, Looper.getMainLooper());
            } else {
                manager.requestLocationUpdates(provider, Math.max(0, option.getInterval()), 0f,
                        platformListener, Looper.getMainLooper());
            }
        } catch (SecurityException | IllegalArgumentException e) {
            started = false;
            fail(e.getMessage());
        }
    }

    public void stopLocation() {
        if (!started) {
            return;
        }
        started = false;
        LocationManager manager = context == null ? null
                : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            manager.removeUpdates(platformListener);
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private String pickProvider(LocationManager manager) {
        if (manager == null) {
            return null;
        }
        boolean gpsFirst = option.isGpsFirst()
                || option.getLocationMode() != AMapLocationClientOption.AMapLocationMode.Battery_Saving;
        // Every mode except Battery_Saving puts GPS first, and either order falls back to the
        // other provider; in the library, Battery_Saving uses only network positioning and
        // Device_Sensors uses only GPS.
        String[] order = gpsFirst
                ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER};
        for (String p : order) {
            try {
                if (manager.isProviderEnabled(p)) {
                    return p;
                }
            } catch (RuntimeException ignored) {
                // provider unknown on this device
            }
        }
        return null;
    }

    private void deliver(Location location) {
        // The fix keeps the platform's coordinates unchanged, whereas the library's client reports
        // positions in China in the GCJ-02 system, so points can sit offset from where the
        // library's map would place them.
        AMapLocation result = new AMapLocation(location);
        result.setErrorCode(AMapLocation.LOCATION_SUCCESS);
        if (option.isOnceLocation()) {
            stopLocation();
        }
        if (listener != null) {
            listener.onLocationChanged(result);
        }
    }

    private void fail(String why) {
        AMapLocation result = new AMapLocation("amap");
        result.setErrorCode(ERROR_NO_LOCATION);
        result.setErrorInfo(why == null ? "location unavailable" : why);
        if (listener != null) {
            listener.onLocationChanged(result);
        }
    }
}
