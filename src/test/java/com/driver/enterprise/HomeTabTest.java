/*
 * Robolectric tests of the home tab hosted by DashBoard: the waiting and active order cards filled
 * from the stub server, their buttons, accepting an order to go on route, location permission and
 * settings handling, the location polling threads and the refresh broadcast. openHome launches and
 * drains what the launch opened, while homeScreen keeps the ActivityController so tests can pause,
 * stop, recreate or destroy the screen. The tests share the stub server orders, the in-route
 * preferences, and LocalBroadcastManager actions ("intervalReceiver", refreshHome). Server state
 * is changed before sign-in or before the broadcast or click that makes the tab read it again.
 */
package com.driver.enterprise;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.driver.enterprise.activities.DashBoard;
import com.driver.enterprise.activities.DriverMapActivity;
import com.driver.enterprise.activities.MyOrderActivity;
import com.driver.enterprise.activities.OrderDetailActivity;
import com.driver.enterprise.activities.OrdersOfTheDayActivity;
import com.driver.enterprise.dataobject.OrderResponse;
import com.driver.enterprise.login.presentation.view.LoginActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.common.AppConstants;
import app.common.LimitConstants;
import app.common.PreferenceKeys;
import app.common.PrefsHelper;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab of the dashboard: the waiting and active cards, their buttons, going on route. */
public class HomeTabTest extends AppTest {

    private DashBoard openHome(String email) {
        signIn(email);
        DashBoard home = start(DashBoard.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        // Drains the intents the launch started, so click and nextStarted only return what a
        // test's own action opened.
        while (nextStarted(home) != null) {
            // screens the start itself opened
        }
        return home;
    }

    private static boolean shown(DashBoard home, int id) {
        // Checks only this view's own visibility flag, not whether a parent is hidden.
        return home.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private Intent click(DashBoard home, int id) {
        // idle lets the click's asynchronous work run before the started intent is popped; if the
        // click started nothing, the result is null.
        home.findViewById(id).performClick();
        idle();
        return nextStarted(home);
    }

    @Test
    public void cardsShowFirstOrdersAndButtonsOpenTheirScreens() {
        DashBoard home = openHome(EMAIL);
        // Both cards are filled by separate asynchronous requests, so the test waits until both
        // are visible.
        await(() -> shown(home, R.id.order_wait) && shown(home, R.id.order_active));

        // Waiting card: ord-1002, the newest pending order, programmed for 2024-05-03 17:00.
        assertEquals(context.getString(R.string.stationary), text(home, R.id.title_wait));
        assertEquals("2024-05-03 17:00:00", text(home, R.id.date_wait));
        assertEquals(context.getString(R.string.programmed), text(home, R.id.type_wait));
        assertEquals("$450.00", text(home, R.id.price_wait));
        // Active card: ord-1003, the newest accepted order, express.
        assertEquals("(ORD-1003)", text(home, R.id.order_id_active));
        assertTrue(text(home, R.id.date_active).startsWith("2024-05-02"));
        assertEquals(context.getString(R.string.express), text(home, R.id.type_active));
        assertEquals("$1,090.00", text(home, R.id.price_active));
        assertTrue(shown(home, R.id.btn_accept_active));
        // A width above zero shows the accept button was actually laid out, not just marked
        // visible.
        assertTrue(home.findViewById(R.id.btn_accept_active).getWidth() > 0);
        // The route button stays hidden until an order is on route.
        assertFalse(shown(home, R.id.btn_route));

        Intent waitDetail = click(home, R.id.btn_detail_wait);
        assertEquals(OrderDetailActivity.class.getName(), waitDetail.getComponent().getClassName());
        assertEquals("ord-1002", waitDetail.getStringExtra(AppConstants.orderValue));
        Intent activeDetail = click(home, R.id.btn_detail_active);
        assertEquals(OrderDetailActivity.class.getName(), activeDetail.getComponent().getClassName());
        assertEquals("ord-1003", activeDetail.getStringExtra(AppConstants.orderValue));
        assertEquals(OrdersOfTheDayActivity.class.getName(),
                click(home, R.id.bt_all_active).getComponent().getClassName());
        Intent allWaiting = click(home, R.id.bt_all_wait);
        assertEquals(MyOrderActivity.class.getName(), allWaiting.getComponent().getClassName());
        // The see-all button of the waiting card opens MyOrderActivity with type "pending".
        assertEquals("pending", allWaiting.getStringExtra(AppConstants.typeValue));
    }

    @Test
    public void acceptGoesOnRouteAndRouteButtonReopensIt() {
        final List<Intent> toService = new ArrayList<>();
        // The receiver is registered before the dashboard opens, so every intervalReceiver
        // broadcast sent to the location service is captured in toService.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                toService.add(intent);
            }
        }, new IntentFilter("intervalReceiver"));
        DashBoard home = openHome(EMAIL);
        await(() -> shown(home, R.id.order_active));

        home.findViewById(R.id.btn_accept_active).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.accept_button).performClick();
        // The stored pid of the in-route order is the last thing the accept flow writes, so
        // waiting on it ensures the server status and the preferences below are set.
        await(() -> "ord-1003".equals(PrefsHelper.getString(context, "pid_order_in_route")));

        assertEquals("inroute", StubServer.order("ord-1003").get("status").getAsString());
        assertTrue(PrefsHelper.getBoolean(context, PreferenceKeys.isInRouteKey));
        assertEquals(19.4502, PrefsHelper.getDouble(context, PreferenceKeys.destinationLatitudeKey), 1e-9);
        assertEquals(-99.1201, PrefsHelper.getDouble(context, PreferenceKeys.destinationLongitudeKey), 1e-9);
        // The first broadcast must carry the destination and interval of the accepted order.
        assertDestination(toService.get(0));
        Intent map = nextStarted(home);
        assertEquals(DriverMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("ord-1003", ((OrderResponse) map.getParcelableExtra(AppConstants.orderValue)).getPid());
        assertEquals(AppConstants.roadValue, map.getStringExtra(AppConstants.typeValue));

        // Next start of the app: the order is on route, the card offers the route button.
        toService.clear();
        // A second launch reads the persisted in-route state, so the active card offers the route
        // button instead of accept.
        DashBoard again = start(DashBoard.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        while (nextStarted(again) != null) {
            // screens the start itself opened
        }
        await(() -> shown(again, R.id.order_active) && shown(again, R.id.btn_route));
        assertFalse(shown(again, R.id.btn_accept_active));
        // The route button sends the destination broadcast again and reopens the map for the same
        // order.
        Intent reopened = click(again, R.id.btn_route);
        assertDestination(toService.get(0));
        assertEquals(DriverMapActivity.class.getName(), reopened.getComponent().getClassName());
        assertEquals("ord-1003", ((OrderResponse) reopened.getParcelableExtra(AppConstants.orderValue)).getPid());
    }

    private static void assertDestination(Intent intent) {
        // Defaults of 0 and null make a missing extra fail the assertion instead of passing
        // silently.
        assertEquals(LimitConstants.mediumIntervalMs, intent.getIntExtra("interval", 0));
        assertEquals(19.4502, intent.getDoubleExtra("destination_latitude", 0), 1e-9);
        assertEquals(-99.1201, intent.getDoubleExtra("destination_longitude", 0), 1e-9);
        assertEquals("ord-1003", intent.getStringExtra("order_pid"));
    }

    @Test
    public void emptyListsShowEmptyCards() {
        // Every order is closed: the server answers both lists with 404.
        for (String pid : new String[]{"ord-1001", "ord-1002", "ord-1003", "ord-1004"}) {
            // With all four orders finished, neither list has anything to show, so both cards
            // switch to their empty views and the loaders are hidden.
            StubServer.order(pid).addProperty("status", "finished");
        }
        DashBoard home = openHome(EMAIL);
        await(() -> shown(home, R.id.no_order_wait) && shown(home, R.id.no_order_active));

        assertTrue(shown(home, R.id.no_waiting_orders));
        assertTrue(shown(home, R.id.no_accepted_orders));
        assertFalse(shown(home, R.id.load_wait));
        assertFalse(shown(home, R.id.load_active));
        assertFalse(shown(home, R.id.order_wait));
        assertFalse(shown(home, R.id.order_active));
    }

    @Test
    public void expiredSessionLogsOut() {
        signIn(EMAIL);
        // With every session forgotten, the stored token is refused at launch: the dashboard
        // finishes, the login screen opens and the stored token is cleared. There is no drain loop
        // here, because the login intent is exactly what the test checks.
        StubServer.reset(); // the server forgets every session
        DashBoard home = start(DashBoard.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        await(home::isFinishing);

        assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        assertNull(PrefsHelper.getObject(context, PreferenceKeys.accessTokenKey, Object.class));
    }

    @Test
    public void refusedAcceptKeepsTheDriverOnTheHomeTab() {
        DashBoard home = openHome(EMAIL);
        await(() -> shown(home, R.id.order_active));
        // Meanwhile the order was cancelled: the server no longer lets it go on route.
        StubServer.order("ord-1003").addProperty("status", "cancelled");

        home.findViewById(R.id.btn_accept_active).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.accept_button).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().equals(context.getString(R.string.server_error_manual)));

        // After the refusal no screen is opened and the in-route preferences keep their unset
        // values.
        assertNull(nextStarted(home));
        assertFalse(PrefsHelper.getBoolean(context, PreferenceKeys.isInRouteKey));
        assertEquals("", PrefsHelper.getString(context, "pid_order_in_route"));
    }

    /** The launcher with the stored session, kept under its controller so a test can stop or destroy it. */
    private ActivityController<DashBoard> homeScreen(String email) {
        signIn(email);
        // setup() takes the activity through create, start and resume; idle and the drain loop
        // then clear the asynchronous work and intents of the launch.
        ActivityController<DashBoard> screen = Robolectric.buildActivity(DashBoard.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup();
        idle();
        while (nextStarted(screen.get()) != null) {
            // screens the start itself opened
        }
        return screen;
    }

    /** The driver answers the location permission dialog that is up. */
    private void answerLocation(DashBoard home, int answer) {
        // Robolectric records the permission request as an activity started for result; the answer
        // is returned with the framework's permission name and result extras, and the permission
        // is granted on the shadow app only when the answer is a grant.
        Intent asked = shadowOf(home).getNextStartedActivityForResult().intent;
        if (answer == PackageManager.PERMISSION_GRANTED) {
            shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        shadowOf(home).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.ACCESS_FINE_LOCATION})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{answer}));
    }

    @Test
    public void allowingTheHomeTabsLocationStartsItsUpdatesWhichStopAndRestartWithTheScreen() {
        ShadowLocationManager gps = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        // The GPS provider is on, so only the permission decides whether updates start.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ActivityController<DashBoard> screen = homeScreen(EMAIL);
        // The driver refuses the dashboard's first request; back on it later, the home tab asks and the driver allows.
        answerLocation(screen.get(), PackageManager.PERMISSION_DENIED);
        // Going through stop, restart and resume brings the home tab back to the foreground, where
        // it asks for location again.
        screen.pause().stop().restart().resume();
        answerLocation(screen.get(), PackageManager.PERMISSION_GRANTED);
        await(() -> gps.getLocationRequests(LocationManager.GPS_PROVIDER).size() == 1);

        // Stopping the screen must remove the GPS request, and restarting it must register exactly
        // one again.
        screen.pause().stop();
        assertTrue(gps.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        screen.restart().resume();
        await(() -> gps.getLocationRequests(LocationManager.GPS_PROVIDER).size() == 1);
    }

    @Test
    public void acceptingTheLocationSettingsStartsTheUpdatesAlsoAfterThePhoneTurned() {
        // Permission is granted but the provider is off, so the home tab has to ask for the
        // location settings instead of the permission.
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager gps = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ActivityController<DashBoard> screen = homeScreen(EMAIL);
        // recreate simulates the phone turning, which checks that the settings answer still
        // reaches the new activity.
        screen.recreate();
        idle();
        // The home tab asks to turn the location on; the driver does.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The settings answer is delivered with the request code of the last intent sender
        // request, after turning the provider on, and should lead to exactly one GPS request.
        screen.get().onActivityResult(shadowOf(screen.get()).getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, null);
        await(() -> gps.getLocationRequests(LocationManager.GPS_PROVIDER).size() == 1);
    }

    private static String pool(Thread thread) {
        // Strips the trailing "thread-N" so that all threads of one executor share a key; for
        // example "pool-3-thread-2" becomes "pool-3-".
        return thread.getName().replaceAll("thread-\\d+$", "");
    }

    /** A thread of a pool that passes the test, other than this one, running a step of the home tab's location polling. */
    private static Thread pollingStep(java.util.function.Predicate<String> pool, Thread other) {
        // Scans every live thread's stack for a frame of HomeFragment$LocationTask, skipping
        // other, and returns the first thread whose pool key passes the predicate, or null if
        // there is none.
        for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().equals("app.home.HomeFragment$LocationTask") && thread.getKey() != other
                        && pool.test(pool(thread.getKey()))) {
                    return thread.getKey();
                }
            }
        }
        return null;
    }

    @Test
    public void locationPollingKeepsToOneExecutorAndEndsWithTheScreen() {
        ActivityController<DashBoard> screen = homeScreen(EMAIL);
        // Pool keys that exist before the switch is pressed are recorded, so only executors
        // created afterwards count as the polling pool.
        java.util.Set<String> earlier = new java.util.HashSet<>();
        Thread.getAllStackTraces().keySet().forEach(thread -> earlier.add(pool(thread)));
        java.util.function.Predicate<String> fresh = name -> !earlier.contains(name);
        // Switching to available starts the home tab's location polling.
        screen.get().findViewById(R.id.switch_user_status).performClick();
        await(() -> pollingStep(fresh, null) != null);
        Thread first = pollingStep(fresh, null);
        // Ending the step's 5 s pause early makes it hand on to the next step.
        first.interrupt();
        await(() -> pollingStep(fresh, first) != null);
        String pool = pool(first);
        // The next step has to run on the same executor as the first one, not on a new pool.
        assertEquals(pool, pool(pollingStep(fresh, first)));

        // After destroy, any step still sleeping is interrupted so it can notice the screen is
        // gone; the test then waits until that pool runs no polling step.
        screen.pause().stop().destroy();
        Thread last = pollingStep(pool::equals, null);
        if (last != null) {
            last.interrupt();
        }
        await(() -> pollingStep(pool::equals, null) == null);
    }

    @Test
    public void aWaterTruckOrderLeavesTheNextOrdersPriceAndTypeAlone() {
        // Marks the second driver's terms as accepted in the server state before this driver signs
        // in.
        driver(1).addProperty("termsAccepted", true);
        DashBoard home = openHome("marta.solis@gasyagua.example");
        // The active card shows ord-1005, a water truck order.
        await(() -> shown(home, R.id.order_active) && shown(home, R.id.no_order_wait));
        assertEquals(context.getString(R.string.water_truck), text(home, R.id.title_active));
        // An economic order of carboys comes in; the new-order push refreshes the tab.
        synchronized (StubServer.class) {
            // Under the server lock, ord-1001 becomes a water order of economic service with a
            // carboy product; the refreshHome broadcast then makes the tab load it again.
            JsonObject order = StubServer.order("ord-1001");
            order.addProperty("chargeType", "water");
            order.addProperty("serviceType", "st-economic");
            order.getAsJsonArray("description").get(0).getAsJsonObject().addProperty("product", "prod-agua-20");
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(AppConstants.refreshHome));
        await(() -> shown(home, R.id.order_wait));

        // The waiting card must show this order's own price and economic type, not values carried
        // over from the water-truck order on the active card.
        assertEquals("$900.00", text(home, R.id.price_wait));
        assertEquals(context.getString(R.string.economic), text(home, R.id.type_wait));
    }
}
