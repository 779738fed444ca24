// Stand-in for com.google.android.gms.maps.GoogleMap (Google Maps SDK, not available on these
// machines). It keeps the camera, the markers and the lines, draws them on the plain view of its
// SupportMapFragment (Web Mercator projection, no tiles), follows drags on that view, and calls
// the camera listeners as the real map does: move-started when a move begins (REASON_GESTURE for
// a drag, REASON_DEVELOPER_ANIMATION for moveCamera/animateCamera) and idle once it has settled.
// animateCamera reaches its target after the given duration on the main looper.
// getMarkers()/getPolylines() are not in the real API: they let a test read what the map shows.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;
    private static final int DEFAULT_ANIMATION_MS = 300;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final Runnable idle = new Runnable() {
        @Override
        public void run() {
            if (idleListener != null) idleListener.onCameraIdle();
        }
    };
    private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), MIN_ZOOM);
    private OnCameraIdleListener idleListener;
    private OnCameraMoveStartedListener moveStartedListener;
    private Runnable runningAnimation;
    private CancelableCallback runningCallback;
    private View view;

    GoogleMap() {
    }

    void attach(View view) {
        this.view = view;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        startMove(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
        settle(update.applyTo(camera));
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, DEFAULT_ANIMATION_MS, null);
    }

    public void animateCamera(CameraUpdate update, int durationMs, final CancelableCallback callback) {
        startMove(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
        final CameraPosition to = update.applyTo(camera);
        runningCallback = callback;
        // The camera stays put until this delayed runnable settles it, so getCameraPosition shows
        // no in-between positions, unlike the real map, which moves the camera step by step over
        // the duration.
        runningAnimation = new Runnable() {
            @Override
            public void run() {
                runningAnimation = null;
                runningCallback = null;
                settle(to);
                if (callback != null) callback.onFinish();
            }
        };
        // A duration of zero or less is treated as 0 here, while the real map throws
        // IllegalArgumentException for a duration that is not strictly positive.
        handler.postDelayed(runningAnimation, Math.max(0, durationMs));
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // With no view attached, the permission check is skipped, and an allowed call changes
        // nothing because this stub has no my-location layer; the real map checks the permission
        // every time and draws the device's location once enabled.
        if (enabled && view != null
                && view.getContext().checkPermission(Manifest.permission.ACCESS_FINE_LOCATION,
                Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED
                && view.getContext().checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION,
                Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        moveStartedListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        redraw();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        redraw();
        return polyline;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        redraw();
    }

    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    public List<Polyline> getPolylines() {
        return Collections.unmodifiableList(new ArrayList<>(polylines));
    }

    /** A drag on the map view begins. */
    void gestureStarted() {
        startMove(OnCameraMoveStartedListener.REASON_GESTURE);
    }

    /** The map content follows the finger: the target moves against the drag, in pixels. */
    void gestureMoved(float dx, float dy, float density) {
        double world = worldSize(camera.zoom, density);
        double[] center = project(camera.target, world);
        camera = new CameraPosition(unproject(center[0] - dx, center[1] - dy, world),
                camera.zoom, camera.tilt, camera.bearing);
        redraw();
    }

    void gestureEnded() {
        handler.post(idle);
    }

    /** Screen position of a point on a view of the given size whose centre is the camera target. */
    float[] toScreen(LatLng point, int width, int height, float density) {
        double world = worldSize(camera.zoom, density);
        double[] center = project(camera.target, world);
        double[] p = project(point, world);
        // Tilt and bearing play no part in placing points here, unlike the real map, which turns
        // and tilts the view by them.
        return new float[]{(float) (p[0] - center[0] + width / 2.0), (float) (p[1] - center[1] + height / 2.0)};
    }

    private void redraw() {
        if (view != null) view.invalidate();
    }

    private void startMove(int reason) {
        if (runningAnimation != null) {
            handler.removeCallbacks(runningAnimation);
            runningAnimation = null;
            CancelableCallback cancelled = runningCallback;
            runningCallback = null;
            if (cancelled != null) cancelled.onCancel();
        }
        handler.removeCallbacks(idle);
        if (moveStartedListener != null) moveStartedListener.onCameraMoveStarted(reason);
    }

    private void settle(CameraPosition to) {
        camera = new CameraPosition(to.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, to.zoom)),
                to.tilt, to.bearing);
        redraw();
        handler.post(idle);
    }

    private static double worldSize(float zoom, float density) {
        return 256.0 * density * Math.pow(2, zoom);
    }

    private static double[] project(LatLng point, double world) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, point.latitude))));
        double x = (point.longitude + 180.0) / 360.0 * world;
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
        return new double[]{x, y};
    }

    private static LatLng unproject(double x, double y, double world) {
        double longitude = x / world * 360.0 - 180.0;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / world))));
        return new LatLng(latitude, longitude);
    }
}
