// Stand-in for com.google.android.gms.maps.SupportMapFragment (Google Maps SDK, not available on
// these machines): an androidx Fragment showing a plain view of its GoogleMap (the markers and
// lines around the camera target; a drag moves the camera). getMapAsync hands the map over on the
// main looper once the fragment's view exists.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapSurface surface = new MapSurface(inflater.getContext(), map);
        map.attach(surface);
        for (OnMapReadyCallback callback : pending) {
            deliver(callback);
        }
        pending.clear();
        return surface;
    }

    @Override
    public void onDestroyView() {
        map.attach(null);
        super.onDestroyView();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (getView() != null) {
            deliver(callback);
        } else {
            pending.add(callback);
        }
    }

    private void deliver(final OnMapReadyCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    /** The plain map view: grey ground, the lines and the markers, panned by drags. */
    static final class MapSurface extends View {

        private final GoogleMap map;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float lastX;
        private float lastY;

        MapSurface(Context context, GoogleMap map) {
            super(context);
            this.map = map;
            setBackgroundColor(Color.rgb(229, 227, 223));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float density = getResources().getDisplayMetrics().density;
            paint.setStyle(Paint.Style.STROKE);
            for (Polyline line : map.getPolylines()) {
                paint.setColor(line.getColor());
                paint.setStrokeWidth(line.getWidth());
                float[] previous = null;
                for (LatLng point : line.getPoints()) {
                    float[] p = map.toScreen(point, getWidth(), getHeight(), density);
                    if (previous != null) canvas.drawLine(previous[0], previous[1], p[0], p[1], paint);
                    previous = p;
                }
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.RED);
            for (Marker marker : map.getMarkers()) {
                if (marker.getPosition() == null) continue;
                float[] p = map.toScreen(marker.getPosition(), getWidth(), getHeight(), density);
                // Every marker is a red dot of 8 dp radius here, whatever its icon or anchor; the
                // real map draws the marker's icon.
                canvas.drawCircle(p[0], p[1], 8 * density, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only one-finger panning is handled; the real map also zooms on a pinch or a double
            // tap and rotates or tilts with two fingers.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    map.gestureStarted();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    map.gestureMoved(event.getX() - lastX, event.getY() - lastY,
                            getResources().getDisplayMetrics().density);
                    lastX = event.getX();
                    lastY = event.getY();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    map.gestureEnded();
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }
    }
}
