// Stand-in for the AMap 3D map SDK (com.amap.api.maps.MapView, not served by any registry). A plain view: no tiles; it
// draws the AMap's polylines and markers fitted into the view, so a track is visible.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean created;
    private boolean resumed;

    public MapView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    public void onCreate(Bundle savedInstanceState) {
        created = true;
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        resumed = false;
        created = false;
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public AMap getMap() {
        return map;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A flat background stands in for map tiles, which the library's view loads and draws.
        canvas.drawColor(0xFFEFEDE6);
        double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE;
        double minLng = Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
        int count = 0;
        for (Polyline line : map.polylines) {
            for (LatLng p : line.getPoints()) {
                minLat = Math.min(minLat, p.latitude); maxLat = Math.max(maxLat, p.latitude);
                minLng = Math.min(minLng, p.longitude); maxLng = Math.max(maxLng, p.longitude);
                count++;
            }
        }
        if (map.myLocation != null) {
            LatLng p = map.myLocation;
            minLat = Math.min(minLat, p.latitude); maxLat = Math.max(maxLat, p.latitude);
            minLng = Math.min(minLng, p.longitude); maxLng = Math.max(maxLng, p.longitude);
            count++;
        }
        if (count == 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Overlays are scaled to fit the view with a 10% margin, ignoring AMap's zoom and bounds
        // and scaling latitude and longitude separately; for a 1000×600 view pad is 60, so points
        // fill 880×480.
        float pad = Math.min(getWidth(), getHeight()) * 0.1f;
        double spanLat = Math.max(maxLat - minLat, 1e-6);
        double spanLng = Math.max(maxLng - minLng, 1e-6);
        float w = getWidth() - 2 * pad, h = getHeight() - 2 * pad;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        for (Polyline line : map.polylines) {
            paint.setColor(line.getColor());
            paint.setStrokeWidth(Math.max(1f, line.getWidth()));
            float lastX = 0, lastY = 0;
            boolean first = true;
            for (LatLng p : line.getPoints()) {
                float x = (float) (pad + (p.longitude - minLng) / spanLng * w);
                float y = (float) (pad + (maxLat - p.latitude) / spanLat * h);
                if (!first) {
                    canvas.drawLine(lastX, lastY, x, y, paint);
                }
                lastX = x; lastY = y; first = false;
            }
        }
        paint.setStyle(Paint.Style.FILL);
        for (Marker marker : map.markers) {
            LatLng p = marker.getPosition();
            if (p == null) continue;
            float x = (float) (pad + (p.longitude - minLng) / spanLng * w);
            float y = (float) (pad + (maxLat - p.latitude) / spanLat * h);
            if (marker.getIcon() != null && marker.getIcon().getBitmap() != null) {
                canvas.drawBitmap(marker.getIcon().getBitmap(), x - marker.getIcon().getBitmap().getWidth() / 2f,
                        y - marker.getIcon().getBitmap().getHeight(), null);
            } else {
                paint.setColor(Color.RED);
                canvas.drawCircle(x, y, 8f, paint);
            }
        }
        if (map.myLocation != null) {
            float x = (float) (pad + (map.myLocation.longitude - minLng) / spanLng * w);
            float y = (float) (pad + (maxLat - map.myLocation.latitude) / spanLat * h);
            paint.setColor(0xFF3AA5F0);
            canvas.drawCircle(x, y, 10f, paint);
        }
    }
}
