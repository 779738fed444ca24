/*
 * Robolectric tests of DashBoard opened with a session that signIn stores from the StubServer
 * data. Each test signs in first, then calls open(), which launches the app's launcher intent and
 * drains the activities that launch starts by itself, so that nextStarted later returns only what
 * the test's own action opened. The tests share three kinds of state: the stub server's JSON state
 * (driver records and the fcmTokens, downloadRequests and driverLocations lists), the preferences
 * read through PrefsHelper, and Robolectric shadows for location, services, toasts and dialogs.
 * locate must run before whatever step needs a granted permission and a current fix.
 */
package com.driver.enterprise;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.driver.enterprise.activities.ChatActivity;
import com.driver.enterprise.activities.DashBoard;
import com.driver.enterprise.activities.EarningsActivity;
import com.driver.enterprise.activities.IntroductionVideoActivity;
import com.driver.enterprise.activities.MyOrderActivity;
import com.driver.enterprise.activities.NotificationActivity;
import com.driver.enterprise.activities.OrdersOfTheDayActivity;
import com.driver.enterprise.activities.PrivacyPolicyActivity;
import com.driver.enterprise.activities.ProfileInfoActivity;
import com.driver.enterprise.activities.TermsActivity;
import com.driver.enterprise.dataobject.Token;
import com.driver.enterprise.login.presentation.view.LoginActivity;
import com.driver.enterprise.services.ForegroundLocationService;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import app.common.AppConstants;
import app.common.PreferenceKeys;
import app.common.PrefsHelper;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard with a stored session: header, drawer, push token, download report, availability, logout, exit. */
public class DashBoardTest extends AppTest {

    @Test
    public void dashboardShowsDriverAndSendsPushTokenAndDownloadReportOnce() {
        signIn(EMAIL);
        Token stored = storedToken();
        // The image is set on the object read back from preferences, so the dashboard only sees it
        // once putObject writes the token back under accessTokenKey.
        stored.setImgBase64("data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
        PrefsHelper.putObject(context, PreferenceKeys.accessTokenKey, stored);
        // Granting location and simulating a fix before the launch lets the download report go out
        // during the first open instead of waiting for a permission answer.
        locate(19.43, -99.13);

        DashBoard dashBoard = open();

        assertEquals("Luis Ramírez", ((TextView) dashBoard.findViewById(R.id.profile_name)).getText().toString());
        assertEquals(EMAIL, ((TextView) dashBoard.findViewById(R.id.profile_email)).getText().toString());
        assertNotNull(((ImageView) dashBoard.findViewById(R.id.profile_imageview)).getDrawable());
        assertTrue(menu(dashBoard).findItem(R.id.orders_of_the_day).isVisible());
        // Both effects are asynchronous: the push token upload and the download_sent counter that
        // records the report was sent.
        await(() -> list("fcmTokens").size() == 1 && PrefsHelper.getInt(context, "download_sent") == 1);
        JsonObject pushToken = list("fcmTokens").get(0).getAsJsonObject();
        assertEquals(FirebaseInstanceId.getInstance().getToken(), pushToken.get("firebaseToken").getAsString());
        assertEquals(stored.getPerson().getUser().getSessionPid(), pushToken.get("sessionPid").getAsString());
        assertEquals("per-driver-1", pushToken.get("owner").getAsString());
        JsonObject download = list("downloadRequests").get(0).getAsJsonObject();
        assertEquals(19.43, download.get("latitude").getAsDouble(), 1e-9);
        // Only the prefix of the device id is checked, so the rest of the value may vary between
        // runs.
        assertTrue(download.get("deviceId").getAsString().startsWith("c-"));

        // A second launch registers the push token again, so there are two entries, but the report
        // is still only sent once because download_sent already holds 1.
        open();
        await(() -> list("fcmTokens").size() == 2);
        assertEquals(1, list("downloadRequests").size());
    }

    @Test
    public void driverWithoutAnUploadedPhotoSeesTheDashboard() {
        signIn("marta.solis@gasyagua.example");
        // Guards the precondition that this driver has no uploaded avatar, so the assertion below
        // covers the header path without a photo.
        assertFalse(storedToken().isHasUploadAvatar());

        assertEquals("Marta Solís", ((TextView) open().findViewById(R.id.profile_name)).getText().toString());
    }

    @Test
    public void driverWithNeitherPhotoNorPhotoUrlSeesTheDashboard() {
        // Must run before signIn, so that the stored session has neither an uploaded image nor a
        // URL to load one from.
        driver(1).getAsJsonObject("person").getAsJsonObject("user").remove("url");
        signIn("marta.solis@gasyagua.example");

        assertEquals("Marta Solís", ((TextView) open().findViewById(R.id.profile_name)).getText().toString());
    }

    @Test
    public void downloadReportWaitsForLocationPermission() {
        signIn(EMAIL);
        DashBoard dashBoard = open();
        // Letting pending work finish first means the zero count below reflects the missing
        // permission rather than a request still in flight.
        idle();
        assertEquals(0, list("downloadRequests").size());

        locate(19.43, -99.13);
        // The result is delivered directly with request code 1, the code this test expects the
        // dashboard to pass when it asks for fine location.
        dashBoard.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        await(() -> list("downloadRequests").size() == 1);
    }

    @Test
    public void drawerItemsOpenTheirScreensWithTheExtrasTheyRead() {
        signIn(EMAIL);
        DashBoard dashBoard = open();
        // Each row holds the drawer item id, the expected screen, and an optional extra key and
        // value; a null key means only the target class is checked.
        Object[][] items = {
                {R.id.profile, ProfileInfoActivity.class, null, null},
                {R.id.notification, NotificationActivity.class, null, null},
                {R.id.earnings, EarningsActivity.class, null, null},
                {R.id.order_history, MyOrderActivity.class, "type", AppConstants.orderTypeValue},
                {R.id.orders_of_the_day, OrdersOfTheDayActivity.class, "type", AppConstants.orderTypeValue},
                {R.id.how_it_works, IntroductionVideoActivity.class, "isFromNav", true},
                {R.id.chat, ChatActivity.class, "isAdmin", true},
                {R.id.terms, TermsActivity.class, "isFromNav", true},
                {R.id.privacy_police, PrivacyPolicyActivity.class, "isFromNav", true},
        };
        for (Object[] item : items) {
            // performIdentifierAction runs the drawer's selection handling as a tap would, and
            // nextStarted pops that intent, so every pass of the loop sees only the screen its own
            // item opened.
            menu(dashBoard).performIdentifierAction((Integer) item[0], 0);
            Intent next = nextStarted(dashBoard);
            assertEquals(((Class<?>) item[1]).getName(), next.getComponent().getClassName());
            if (item[2] != null) {
                assertEquals(item[3], next.getExtras().get((String) item[2]));
            }
        }
    }

    @Test
    public void ordersOfTheDayHiddenWhenCompanyHasNoRoutes() {
        // The state is changed under the StubServer lock, and before signIn so that the company
        // settings in the session already have routes turned off.
        synchronized (StubServer.class) {
            StubServer.state().getAsJsonObject("company").addProperty("showRoute", false);
        }
        signIn(EMAIL);
        DashBoard dashBoard = open();
        assertFalse(menu(dashBoard).findItem(R.id.orders_of_the_day).isVisible());
    }

    @Test
    public void switchOnAndOffTellsServerAndRunsLocation() {
        signIn(EMAIL);
        locate(19.43, -99.13);
        DashBoard dashBoard = open();
        SwitchCompat status = dashBoard.findViewById(R.id.switch_user_status);
        TextView statusText = dashBoard.findViewById(R.id.textview_status);
        assertFalse(status.isChecked());
        // A fresh fix after launch, followed by idle and clearServices, drops the services the
        // launch started, so getNextStartedService below can only return the one the switch
        // started.
        locate(19.44, -99.14);
        idle();
        clearServices();

        status.performClick();
        // Turning on waits first for the server's available flag and then for at least one posted
        // driver location.
        await(() -> driver(0).get("available").getAsBoolean());
        await(() -> !list("driverLocations").isEmpty());
        assertEquals(context.getString(R.string.info_on_line), ShadowToast.getTextOfLatestToast());
        assertEquals(context.getString(R.string.status_online), statusText.getText().toString());
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(ForegroundLocationService.class.getName(), service.getComponent().getClassName());
        // The foreground service receives the online status text as its inputExtra, and the stored
        // token's available flag is updated so the state outlasts the screen.
        assertEquals(context.getString(R.string.status_online), service.getStringExtra("inputExtra"));
        assertTrue(storedToken().isAvailable());

        status.performClick();
        // The off-line toast marks the end of the second request; only after it do the server
        // flag, the stopped service and the stored token get checked.
        await(() -> context.getString(R.string.info_off_line).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(driver(0).get("available").getAsBoolean());
        assertEquals(ForegroundLocationService.class.getName(),
                shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertFalse(storedToken().isAvailable());
    }

    @Test
    public void serverErrorPutsSwitchBack() {
        signIn(EMAIL);
        DashBoard dashBoard = open();
        SwitchCompat status = dashBoard.findViewById(R.id.switch_user_status);
        // With the server stopped the availability request fails, so the switch must fall back to
        // unchecked and the status text to offline.
        StubServer.stop();

        status.performClick();
        await(() -> context.getString(R.string.error_info_order).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(status.isChecked());
        assertEquals(context.getString(R.string.status_offline),
                ((TextView) dashBoard.findViewById(R.id.textview_status)).getText().toString());
    }

    @Test
    public void storedAvailabilityIsRestoredAndNextToggleStillReachesServer() {
        // Marking the driver available on the server before signIn makes the session start online;
        // the dashboard then restores the checked switch and starts the location service at
        // launch.
        driver(0).addProperty("available", true);
        signIn(EMAIL);
        DashBoard dashBoard = open();
        SwitchCompat status = dashBoard.findViewById(R.id.switch_user_status);
        assertTrue(status.isChecked());
        assertEquals(context.getString(R.string.status_online),
                ((TextView) dashBoard.findViewById(R.id.textview_status)).getText().toString());
        assertEquals(ForegroundLocationService.class.getName(),
                shadowOf(app()).getNextStartedService().getComponent().getClassName());

        status.performClick();
        // One more toggle must still set the server flag to false, so the restored switch state
        // agrees with what the server holds.
        await(() -> !driver(0).get("available").getAsBoolean());
    }

    @Test
    public void logoutClosesSessionClearsItAndOpensLogin() throws Exception {
        signIn(EMAIL);
        String token = storedToken().getToken();
        DashBoard dashBoard = open();
        // Calling the server directly with the session's bearer token shows it is accepted before
        // logout (200) and, further down, refused after it (401).
        assertEquals(200, call("PUT", "availability", token, "{\"available\":false}"));

        menu(dashBoard).performIdentifierAction(R.id.logout, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.log_out_confirm), dialogMessage());
        dialog.findViewById(R.id.accept_button).performClick();

        // Logout finishes asynchronously after the dialog is accepted, so the test waits for the
        // activity to finish before checking the session.
        await(dashBoard::isFinishing);
        assertEquals(401, call("PUT", "availability", token, "{\"available\":false}"));
        assertNull(storedToken());
        assertEquals(LoginActivity.class.getName(), nextStarted(dashBoard).getComponent().getClassName());
        assertEquals(ForegroundLocationService.class.getName(),
                shadowOf(app()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void logoutWithoutServerStillEndsSession() {
        signIn(EMAIL);
        DashBoard dashBoard = open();
        // The server is stopped before logout, yet the local session is still cleared and the
        // login screen still opens.
        StubServer.stop();
        menu(dashBoard).performIdentifierAction(R.id.logout, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.accept_button).performClick();

        await(dashBoard::isFinishing);
        assertNull(storedToken());
        assertEquals(LoginActivity.class.getName(), nextStarted(dashBoard).getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeExit() {
        signIn(EMAIL);
        DashBoard dashBoard = open();
        dashBoard.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.exit), dialogMessage());
        // Pressing back only shows the exit dialog; the activity finishes only once the dialog is
        // accepted.
        assertFalse(dashBoard.isFinishing());

        dialog.findViewById(R.id.accept_button).performClick();
        assertTrue(dashBoard.isFinishing());
    }

    // ---- helpers ----

    /** Opens the launcher and drops what the dashboard starts on its own (the permission prompt). */
    private DashBoard open() {
        // Pops started intents until none is left, which discards the permission prompt and
        // anything else the launch opened.
        DashBoard dashBoard = start(DashBoard.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        while (nextStarted(dashBoard) != null) ;
        return dashBoard;
    }

    private Application app() {
        return (Application) context;
    }

    private static Menu menu(DashBoard dashBoard) {
        // The drawer items are reached through the menu of the nav_view NavigationView.
        return ((NavigationView) dashBoard.findViewById(R.id.nav_view)).getMenu();
    }

    private void locate(double latitude, double longitude) {
        // Grants fine location, then feeds a GPS fix stamped with the current time to the shadow
        // LocationManager, so a freshness check on the fix would pass.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(android.content.Context.LOCATION_SERVICE))
                .simulateLocation(location);
    }

    /**
     * Empties both the started-service and stopped-service queues, so the next service assertion
     * only sees what happens after this call.
     */
    private void clearServices() {
        while (shadowOf(app()).getNextStartedService() != null) ;
        while (shadowOf(app()).getNextStoppedService() != null) ;
    }

    private static int call(String method, String path, String token, String body) throws Exception {
        // Sends a raw request to the stub server on the loopback address and returns only the
        // status code, without reading the body; I/O failures propagate as exceptions.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + StubServer.PORT + "/" + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Authorization", "Bearer " + token);
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.getBytes("UTF-8"));
        return connection.getResponseCode();
    }
}
