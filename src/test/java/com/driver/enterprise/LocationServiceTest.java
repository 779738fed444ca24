/*
 * Drives the dashboard under Robolectric with a shadow location manager and a stub server, and
 * checks where each GPS fix ends up: the server's driverLocations list, the home tab's map camera,
 * stored preferences and local broadcasts. Each test grants location, signs in and opens the
 * dashboard, then feeds fixes through fix and waits for the server or the map to catch up. The
 * home-tab tests use the status switch to go on or off line. The service tests mark the driver
 * available first, so the dashboard asks for ForegroundLocationService, which the test then builds
 * and starts itself. Every fix shares one longitude, so the distance between fixes depends on
 * latitude alone.
 */
package com.driver.enterprise;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.driver.enterprise.activities.DashBoard;
import com.driver.enterprise.dataobject.Steps;
import com.driver.enterprise.services.ForegroundLocationService;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

import app.common.DialogHelper;
import app.common.LimitConstants;
import app.common.PreferenceKeys;
import app.common.PrefsHelper;
import app.home.HomeFragment;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The driver's position: the home tab while on line, and the location service the dashboard starts. */
public class LocationServiceTest extends AppTest {
    private static final double LAT = 19.4326;
    private static final double LNG = -99.1332;
    /** Degrees of latitude per metre. */
    private static final double M = 1 / 111195.0;

    /**
     * Shadow of the app's LocationManager, shared by fix and the provider toggles, so simulated
     * fixes and enabled states reach whatever the app registered with it.
     */
    private ShadowLocationManager gps;
    /**
     * Elapsed-realtime stamp of the last fix; fix only ever adds to it, so fixes stay strictly
     * ordered in time.
     */
    private long clock;

    @Before
    public void setUpLocation() {
        gps = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        clock = SystemClock.elapsedRealtimeNanos();
    }

    /** A GPS fix this many metres north of the start, a minute after the previous one. */
    private void fix(double metresNorth) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        // Worked example: fix(250) gives a latitude of LAT + 250 / 111195, about LAT + 0.002248
        // degrees, which the first test expects back on the server and on the camera.
        location.setLatitude(LAT + metresNorth * M);
        location.setLongitude(LNG);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        // Each fix is stamped 61 s after the previous one, so two fixes never share an elapsed
        // time, even when a test sends the same position twice.
        clock += 61_000_000_000L;
        location.setElapsedRealtimeNanos(clock);
        gps.simulateLocation(location);
        // Running the looper delivers the fix to the app's listeners before fix returns.
        idle();
    }

    /**
     * Positions the stub server has received so far, in arrival order; tests count them and read
     * them by index.
     */
    private static JsonArray positions() {
        return StubServer.state().getAsJsonArray("driverLocations");
    }

    private static double latitudeSent(int i) {
        return positions().get(i).getAsJsonObject().get("latitude").getAsDouble();
    }

    private static boolean available() {
        return driver(0).get("available").getAsBoolean();
    }

    private static GoogleMap homeMap(DashBoard dashBoard) {
        // One-slot array because the async callback can only write through an effectively final
        // reference; it stays null if no HomeFragment is attached.
        final GoogleMap[] map = new GoogleMap[1];
        for (Fragment fragment : dashBoard.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                ((SupportMapFragment) fragment.getChildFragmentManager().findFragmentById(R.id.map))
                        .getMapAsync(m -> map[0] = m);
            }
        }
        // getMapAsync answers on the main looper, so the slot is filled only after this idle.
        idle();
        return map[0];
    }

    /** Runs the main looper for this long (the home tab checks the position every 5 s). */
    private static void runFor(long millis) {
        // Loops on the wall clock instead of idling once, so delayed handlers such as the 5 s
        // position check get real time to fire; the 20 ms sleep keeps the loop from spinning.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Sets the interrupt flag again instead of dropping it; the loop still runs until
                // the deadline.
                Thread.currentThread().interrupt();
            }
        }
    }

    private void grantLocation() {
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private DashBoard openDashBoard() {
        signIn(EMAIL);
        return start(DashBoard.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    @Test
    public void onLineFixesMoreThan200mApartGoToServerAndMoveMap() {
        grantLocation();
        DashBoard dashBoard = openDashBoard();
        GoogleMap map = homeMap(dashBoard);
        // The switch to on line must reach the server before any fix, otherwise the fix is handled
        // as an off-line one that only centres the map.
        dashBoard.statusSwitch.performClick();
        await(LocationServiceTest::available);

        fix(0);
        // The first on-line fix is sent at once and centres the camera at zoom 14.
        await(() -> positions().size() == 1);
        assertEquals(LAT, latitudeSent(0), 1e-9);
        assertEquals(LAT, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(14f, map.getCameraPosition().zoom, 0f);

        // 150 m from the reported start is under 200 m, so a 6 s run, long enough for one 5 s
        // check, still leaves a single position on the server.
        fix(150);
        runFor(6000);
        assertEquals(1, positions().size());

        // This fix is only 100 m past the previous one but 250 m from the last reported one, so
        // the expected second report shows distance is measured from the last position sent.
        fix(250);
        runFor(6000);
        assertEquals(2, positions().size());
        assertEquals(LAT + 250 * M, latitudeSent(1), 1e-9);
        assertEquals(LAT + 250 * M, map.getCameraPosition().target.latitude, 1e-9);

        dashBoard.statusSwitch.performClick();
        await(() -> !available());
    }

    @Test
    public void offLineFixOnlyCentresMap() {
        grantLocation();
        DashBoard dashBoard = openDashBoard();
        GoogleMap map = homeMap(dashBoard);

        // Without going on line, a fix only moves the camera.
        fix(0);

        assertEquals(LAT, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(14f, map.getCameraPosition().zoom, 0f);
        // The 500 ms run gives any report time to arrive before asserting that none did.
        runFor(500);
        assertEquals(0, positions().size());
    }

    @Test
    public void locationOffAsksForSettingsAndFollowsOnReturn() {
        grantLocation();
        // With GPS disabled before the dashboard opens, the dashboard asks to resolve the location
        // settings; the recorded request keeps the request code needed to answer it later.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        DashBoard dashBoard = openDashBoard();
        GoogleMap map = homeMap(dashBoard);
        ShadowActivity.IntentSenderRequest resolution = shadowOf(dashBoard).getLastIntentSenderRequest();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted(dashBoard).getAction());

        // The driver turns location on in the settings and comes back.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        fix(0);
        // A fix before the settings result leaves the camera at its initial target of latitude 0,
        // so the map follows only after the result arrives.
        assertEquals(0, map.getCameraPosition().target.latitude, 0);
        // Delivers the settings result with the recorded request code and RESULT_OK; the second
        // fix(0) then moves the camera.
        dashBoard.onActivityResult(resolution.requestCode, Activity.RESULT_OK, null);
        idle();
        fix(0);
        assertEquals(LAT, map.getCameraPosition().target.latitude, 1e-9);
    }

    /**
     * The service as the dashboard starts it for a driver on line (location is granted after the
     * dashboard started, so that only the service follows the position).
     */
    private ForegroundLocationService startService() {
        // Marked available before the dashboard opens, so the dashboard's request to start the
        // service is recorded on the application shadow.
        driver(0).addProperty("available", true);
        openDashBoard();
        grantLocation();
        Intent intent = shadowOf((Application) context).getNextStartedService();
        assertEquals(ForegroundLocationService.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the start request, so the service is built from the same intent
        // and taken through onCreate and onStartCommand with flags 0 and start id 1.
        ForegroundLocationService service = Robolectric.buildService(ForegroundLocationService.class, intent)
                .create().startCommand(0, 1).get();
        idle();
        return service;
    }

    /** The route the home tab keeps when the driver takes ord-1004 on route. */
    private void keepRoute() {
        // The route is read back from preferences, so these keys make the service see ord-1004 on
        // route toward latitude 19.4415.
        PrefsHelper.putBoolean(context, PreferenceKeys.isInRouteKey, true);
        PrefsHelper.putDouble(context, PreferenceKeys.destinationLatitudeKey, 19.4415);
        PrefsHelper.putDouble(context, PreferenceKeys.destinationLongitudeKey, -99.141);
        PrefsHelper.putString(context, "pid_order_in_route", "ord-1004");
    }

    @Test
    public void serviceReportsEachFixAndRoutesTheOrderOnRoute() {
        final List<Intent> toRouteScreen = new ArrayList<>();
        // Collects every local broadcast with the steps_receiver action, so the steps sent to the
        // route screen can be compared with those saved on the server.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                toRouteScreen.add(intent);
            }
        }, new IntentFilter("steps_receiver"));
        keepRoute();
        ForegroundLocationService service = startService();

        // The service runs in the foreground; its notification carries the app name and the
        // on-line status and opens the dashboard when tapped.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(context.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(context.getString(R.string.status_online), notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(DashBoard.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        fix(0);
        // One fix leads to three separate results: the position report, the route steps saved on
        // the order and the broadcast. The wait covers all three.
        await(() -> positions().size() == 1 && StubServer.order("ord-1004").has("steps") && !toRouteScreen.isEmpty());

        assertEquals(LAT, latitudeSent(0), 1e-9);
        assertEquals(LAT, PrefsHelper.getObject(context, PreferenceKeys.currentLocationKey, LatLng.class).latitude, 1e-9);
        JsonArray saved = StubServer.order("ord-1004").getAsJsonArray("steps");
        Intent steps = toRouteScreen.get(0);
        List<Steps> broadcast = steps.getParcelableArrayListExtra("steps");
        // The broadcast carries as many steps as the server stored, with the fix as origin and the
        // kept destination as its end.
        assertEquals(saved.size(), broadcast.size());
        assertTrue(saved.size() > 0);
        assertEquals(LAT, steps.getDoubleExtra("origin_latitude", 0), 1e-9);
        assertEquals(19.4415, steps.getDoubleExtra("destination_latitude", 0), 1e-9);
    }

    @Test
    public void serviceStartedWithLocationOffReportsOnceItIsOn() {
        // The service starts while GPS is off; once GPS is turned on, the next fix is still
        // reported without a restart.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        startService();
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        fix(0);
        await(() -> positions().size() == 1);
        assertEquals(LAT, latitudeSent(0), 1e-9);
    }

    @Test
    public void intervalBroadcastChangesReportingAndEndsTheRoute() {
        keepRoute();
        startService();
        // The service first asks for GPS updates at the medium interval.
        assertEquals(LimitConstants.mediumIntervalMs,
                gps.getLocationRequests(LocationManager.GPS_PROVIDER).get(0).getIntervalMillis());

        // What the order screens send once the order is finished.
        DialogHelper.sendIntervalBroadcast(context, LimitConstants.longIntervalMs, LimitConstants.shortDistanceMeters);
        idle();

        // Exactly one request remains, so the medium request was replaced rather than joined by a
        // second one.
        assertEquals(1, gps.getLocationRequests(LocationManager.GPS_PROVIDER).size());
        assertEquals(LimitConstants.longIntervalMs,
                gps.getLocationRequests(LocationManager.GPS_PROVIDER).get(0).getIntervalMillis());
        // With the destination and the order on route cleared, the next fix is reported but asks
        // for no route.
        assertEquals(0, PrefsHelper.getDouble(context, PreferenceKeys.destinationLatitudeKey), 0);
        assertEquals("", PrefsHelper.getString(context, "pid_order_in_route"));
        fix(0);
        await(() -> positions().size() == 1);
        // The extra 500 ms gives a route request time to reach the server before asserting that
        // none did.
        runFor(500);
        assertFalse(StubServer.order("ord-1004").has("steps"));
    }
}
