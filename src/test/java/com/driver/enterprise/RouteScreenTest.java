/*
 * Drives the route map screen and the order popup through Robolectric against StubServer, checking
 * which Intent each button starts and what the server's order record becomes. sentBy signs in,
 * keeps a fixed driver position in preferences, opens a list or detail screen and clicks a button,
 * either in the row for an order id or in the screen itself, then returns the Intent that click
 * started. roadTo narrows this to the route button of MyOrderActivity. onRoute hands that Intent
 * to DriverMapActivity after starting ForegroundLocationService and simulating a GPS fix, then
 * waits for a drawn route. Tests read and change the order list that StubServer keeps, so they
 * depend on its seeded ids such as ord-1004 and ord-1003.
 */
package com.driver.enterprise;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Parcel;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.ListView;

import com.driver.enterprise.activities.ChatActivity;
import com.driver.enterprise.activities.DriverMapActivity;
import com.driver.enterprise.activities.MyOrderActivity;
import com.driver.enterprise.activities.OrderDetailActivity;
import com.driver.enterprise.activities.OrdersOfTheDayActivity;
import com.driver.enterprise.dataobject.DriverDashBoardResponse.DataBean.CurrentOrdersBean;
import com.driver.enterprise.services.ForegroundLocationService;
import com.driver.enterprise.utils.MarkerClickDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.common.AppConstants;
import app.common.PreferenceKeys;
import app.common.PrefsHelper;
import stubs.server.StubServer;

import static com.driver.enterprise.OrderDetailTest.click;
import static com.driver.enterprise.OrderHistoryTest.count;
import static com.driver.enterprise.OrderHistoryTest.orderRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The route screen (DriverMapActivity) and the order popup (MarkerClickDialog). */
public class RouteScreenTest extends AppTest {

    /** Signs in at the driver's kept position and returns what the screen sends on this click. */
    private Intent sentBy(Class<? extends Activity> screen, String extra, String pid, int button) {
        signIn(EMAIL);
        // The position is stored before the screen is created, and onRoute later simulates a fix
        // at these same coordinates, so both sources agree on where the driver is.
        PrefsHelper.putObject(context, PreferenceKeys.currentLocationKey, new LatLng(19.4326, -99.1332));
        // Every caller gets the order type extra; the order extra is null for the list screens and
        // an order id for OrderDetailActivity.
        Activity from = start(screen, new Intent(context, screen).putExtra(AppConstants.typeValue, AppConstants.orderTypeValue)
                .putExtra(AppConstants.orderValue, extra));
        // With a pid, the rows arrive from the server after start, so the wait holds until at
        // least one row exists; without a pid, it waits for the screen's own main_container to be
        // shown.
        await(() -> pid != null ? count(from) > 0 : from.findViewById(R.id.main_container).isShown());
        (pid != null ? orderRow(from, pid) : from.getWindow().getDecorView()).findViewById(button).performClick();
        // The result is the Intent the click started, which callers pass on to start
        // DriverMapActivity themselves.
        return nextStarted(from);
    }

    private Intent roadTo(String pid) {
        return sentBy(MyOrderActivity.class, null, pid, R.id.route);
    }

    /**
     * The map only arrives through getMapAsync's callback, so a one-slot array receives it from
     * the lambda and idle() lets the pending callback run before the slot is read; if the callback
     * has not run, this returns null.
     */
    private static GoogleMap map(DriverMapActivity screen) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        idle();
        return map[0];
    }

    /** Opens the route screen with the location service running, which then gets a fix at the driver's position. */
    private DriverMapActivity onRoute(Intent sent) {
        // Fine location is granted before the service and the screen are built, so both start with
        // the permission already in place.
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Arguments are the start flags (0) and the start id (1).
        Robolectric.buildService(ForegroundLocationService.class).create().startCommand(0, 1);
        DriverMapActivity route = start(DriverMapActivity.class, sent);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(19.4326);
        fix.setLongitude(-99.1332);
        // Both timestamps are set to the current clock, so the fix carries real times rather than
        // zero.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        GoogleMap map = map(route);
        // A polyline with more than two points means a route with intermediate steps was drawn; a
        // straight line from position to destination would have only two.
        await(() -> map.getPolylines().size() == 1 && map.getPolylines().get(0).getPoints().size() > 2);
        // The second marker must sit at the point that orderOfTheDayGetsItsRouteNavigationAndSheet
        // later sees in the Waze link, 19.4415,-99.141.
        assertEquals(new LatLng(19.4415, -99.141), map.getMarkers().get(1).getPosition());
        return route;
    }

    @Test
    public void roadRouteShowsTheStepsTheLocationServiceFinds() {
        DriverMapActivity route = onRoute(roadTo("ord-1004"));
        assertEquals("Ana Torres", text(route, R.id.client_location));
        assertEquals("Calle Roble 20, Col. Jardines", text(route, R.id.address));
        // Only the unit suffix is checked, so the number of minutes may vary.
        assertTrue(text(route, R.id.estimated_time_value).endsWith(route.getString(R.string.time_unit_minutes)));
        // This passes only if the server's record for the order has a steps field.
        assertTrue(StubServer.order("ord-1004").has("steps"));
        assertEquals("Continúa hacia el destino", text(route, R.id.message));
    }

    @Test
    public void orderOfTheDayGetsItsRouteNavigationAndSheet() {
        // Same route check as roadRouteShowsTheStepsTheLocationServiceFinds, but reached from the
        // orders-of-the-day list.
        DriverMapActivity route = onRoute(sentBy(OrdersOfTheDayActivity.class, null, "ord-1004", R.id.route));
        // The second entry of the app chooser opens Waze with the order's destination, as the next
        // line checks.
        shadowOf((ListView) click(route, R.id.open_with_maps).findViewById(R.id.mylistview)).performItemClick(1);
        assertEquals("waze://?ll=19.4415,-99.141&navigate=yes", nextStarted(route).getData().toString());
        // The wait holds until the sheet the button opens contains its call view.
        await(() -> click(route, R.id.btn_show_dialog).findViewById(R.id.call) != null);
    }

    @Test
    public void mapModeAsksTheRouteAndOpensANavigationApp() {
        // From the detail screen, the location button sends the map type instead of the order type
        // that sentBy puts in, and no location service or fix is set up here.
        Intent sent = sentBy(OrderDetailActivity.class, "ord-1003", null, R.id.location);
        assertEquals(AppConstants.mapValue, sent.getStringExtra(AppConstants.typeValue));
        DriverMapActivity route = start(DriverMapActivity.class, sent);
        GoogleMap map = map(route);
        await(() -> map.getPolylines().size() == 1 && map.getPolylines().get(0).getPoints().size() > 2);
        assertEquals(new LatLng(19.4502, -99.1201), map.getMarkers().get(1).getPosition());

        ListView options = click(route, R.id.open_with_maps).findViewById(R.id.mylistview);
        // The first entry of the chooser is Google navigation, aimed at the same point as the
        // destination marker.
        shadowOf(options).performItemClick(0);
        assertEquals("google.navigation:q=19.4502,-99.1201", nextStarted(route).getData().toString());
    }

    @Test
    public void orderSheetCallsChatsAndCancelsWithAReason() {
        // The screen is started without onRoute, so no service or fix exists; the sheet works
        // without them.
        DriverMapActivity route = start(DriverMapActivity.class, roadTo("ord-1004"));
        Dialog sheet = click(route, R.id.btn_show_dialog);
        // Both layout checks need the sheet to have been measured: the customer view must have a
        // width, and the chat button must end inside its container.
        assertTrue(sheet.findViewById(R.id.customer).getWidth() > 0);
        assertTrue(sheet.findViewById(R.id.chat).getRight() <= sheet.findViewById(R.id.detail_order_container).getWidth());
        click(sheet, R.id.call);
        assertEquals("tel:+525511112222", nextStarted(route).getData().toString());
        click(sheet, R.id.chat);
        assertEquals(ChatActivity.class.getName(), nextStarted(route).getComponent().getClassName());

        Dialog cancel = click(sheet, R.id.cancel);
        // Accepting with an empty reason must leave the dialog open; only the second accept, once
        // a reason is typed, cancels.
        click(cancel, R.id.accept_button);
        assertTrue(cancel.isShowing());
        ((EditText) cancel.findViewById(R.id.cancel_desc)).setText("Dirección equivocada");
        click(cancel, R.id.accept_button);
        await(route::isFinishing);
        assertEquals("cancelled", StubServer.order("ord-1004").get("status").getAsString());
        assertEquals(route.getString(R.string.cancel_order_info), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void finishFromTheSheetThenRateTheClient() {
        DriverMapActivity route = start(DriverMapActivity.class, roadTo("ord-1004"));
        // Each click returns the dialog it opened: the sheet, then the finish confirmation, whose
        // accept_button finishes the order.
        click(click(click(route, R.id.btn_show_dialog), R.id.accept), R.id.accept_button);
        // The rating dialog is recognised by its flame_3 view, which appears once the finish call
        // has returned.
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.flame_3) != null);
        assertEquals("finished", StubServer.order("ord-1004").get("status").getAsString());
        Dialog rating = ShadowDialog.getLatestDialog();
        click(rating, R.id.flame_3);
        click(rating, R.id.accept);
        await(route::isFinishing);
        // Picking the third flame stores a client rating of 3 on the server record.
        assertEquals(3, StubServer.order("ord-1004").getAsJsonObject("rating").get("clientRating").getAsInt());
        assertEquals(route.getString(R.string.successful_qualification), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderPopupOpensTheRouteOrCancelsTheOrder() {
        // The lock on StubServer.class holds back the server's answers (see SignInTest), so the
        // copied order joins the list without a request reading it halfway.
        synchronized (StubServer.class) {
            // A copy of ord-1003 with pid 42 gives the popup's order a server record that the
            // cancel can change.
            JsonObject order = StubServer.order("ord-1003").deepCopy();
            order.addProperty("pid", "42");
            StubServer.state().getAsJsonArray("orders").add(order);
        }
        signIn(EMAIL);
        Parcel parcel = Parcel.obtain();
        // The integer 42 matches the pid given to the copied record, which the cancel later
        // changes.
        parcel.writeInt(42);
        parcel.writeInt(0);
        parcel.writeInt(1);
        parcel.writeString("Gas estacionario");
        parcel.writeString("Privada Olmos 3");
        parcel.writeString("cash");
        // Rewinding to position 0 is needed so CREATOR reads the fields from the start in the
        // order they were written; otherwise it would read past the end.
        parcel.setDataPosition(0);
        Intent intent = new Intent(context, MarkerClickDialog.class)
                .putExtra(AppConstants.orderValue, CurrentOrdersBean.CREATOR.createFromParcel(parcel));

        MarkerClickDialog popup = start(MarkerClickDialog.class, intent);
        // The second string written to the parcel is the text that ends the popup body.
        assertTrue(text(popup, R.id.notification_body).endsWith("Privada Olmos 3"));
        click(popup, R.id.btn_accept);
        assertEquals(DriverMapActivity.class.getName(), nextStarted(popup).getComponent().getClassName());
        assertTrue(popup.isFinishing());

        // The same Intent opens a fresh popup, because the first one is already finishing.
        MarkerClickDialog again = start(MarkerClickDialog.class, intent);
        Dialog cancel = click(again, R.id.btn_cancel);
        ((EditText) cancel.findViewById(R.id.cancel_desc)).setText("No contesta");
        click(cancel, R.id.accept_button);
        await(again::isFinishing);
        assertEquals("cancelled", StubServer.order("42").get("status").getAsString());
        // The toast is compared with a fixed text here, not with a string resource.
        assertEquals("Orden cancelada", ShadowToast.getTextOfLatestToast());
    }
}
