// Stand-in for the AMap 3D map SDK (com.amap.api.maps.AMap, not served by any registry). Plain stand-in: keeps the
// overlays (polylines, markers), the camera and the location layer of one MapView, which draws them
// on a blank background; with the location layer on it activates the LocationSource and shows the fixes.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    final List<Polyline> polylines = new ArrayList<>();
    final List<Marker> markers = new ArrayList<>();
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private int myLocationType;
    private MyLocationStyle myLocationStyle;
    private int mapTextZIndex;
    float zoom = 10f;
    LatLngBounds bounds;
    LatLng myLocation;

    private final LocationSource.OnLocationChangedListener locationListener =
            new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (location != null) {
                        myLocation = new LatLng(location.getLatitude(), location.getLongitude());
                        mapView.invalidate();
                    }
                }
            };

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setLocationSource(LocationSource source) {
        if (locationSource != null && locationSource != source && myLocationEnabled) {
            locationSource.deactivate();
        }
        locationSource = source;
        if (myLocationEnabled && source != null) {
            source.activate(locationListener);
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (locationSource != null) {
            if (enabled) {
                locationSource.activate(locationListener);
            } else {
                locationSource.deactivate();
            }
        }
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationType(int type) {
        myLocationType = type;
    }

    /**
     * The style is stored but never read, so MapView draws the location as a plain blue dot; the
     * library's map draws the style's icon instead.
     */
    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setMapTextZIndex(int zIndex) {
        mapTextZIndex = zIndex;
    }

    public void moveCamera(CameraUpdate update) {
        applyCamera(update);
    }

    /**
     * The camera jumps at once with no animation, unlike the library's map.
     */
    public void animateCamera(CameraUpdate update) {
        applyCamera(update);
    }

    private void applyCamera(CameraUpdate update) {
        if (update == null) {
            return;
        }
        // The padding of a bounds update is never read, and MapView fits all overlays into the
        // view whatever zoom or bounds is set here, unlike the library's camera.
        if (update.bounds != null) {
            bounds = update.bounds;
        } else {
            zoom = update.zoom;
        }
        mapView.invalidate();
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        mapView.invalidate();
        return polyline;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        mapView.invalidate();
        return marker;
    }

    /** Removes every overlay (track and markers). */
    public void clear() {
        polylines.clear();
        markers.clear();
        mapView.invalidate();
    }

    /** Draws the map view into a bitmap and hands it to the listener (null when it has no size). */
    public void getMapScreenShot(OnMapScreenShotListener listener) {
        if (listener == null) {
            return;
        }
        Bitmap bitmap = null;
        if (mapView.getWidth() > 0 && mapView.getHeight() > 0) {
            bitmap = Bitmap.createBitmap(mapView.getWidth(), mapView.getHeight(), Bitmap.Config.ARGB_8888);
            mapView.draw(new Canvas(bitmap));
        }
        listener.onMapScreenShot(bitmap);
    }
}
