/*
 * Tests cover three ways to settle on a delivery client: a text search, a new-client form that
 * picks its point on SetLocationActivity, and a QR scan. Each path ends by starting
 * CategoriesActivity with client and point extras. SetLocationActivity is driven through saved
 * places from the server, a simulated GPS fix, map drags and an address search. Every move is
 * resolved to an address through the DeviceGeocoder shadow, and settle() runs the delayed
 * main-looper work the map and location callbacks need. Its GPS request must follow the activity's
 * stop and restart. The scanner screen hands off to a capture activity and reports unknown codes,
 * cancelled scans and empty refusals with dialogs.
 */
package com.driver.enterprise;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.driver.enterprise.activities.CategoriesActivity;
import com.driver.enterprise.activities.ScanQRClientActivity;
import com.driver.enterprise.activities.SearchClientActivity;
import com.driver.enterprise.activities.SetLocationActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.widget.AutocompleteActivity;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.common.AppConstants;
import app.common.PreferenceKeys;
import app.common.PrefsHelper;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs: find a client (search or new client's form), choose the delivery point, identify a client by QR. */
public class ClientSearchTest extends AppTest {

    /**
     * Opens the search with charge type gas, which every path must pass on to the categories
     * screen.
     */
    private SearchClientActivity openSearch() {
        signIn(EMAIL);
        return start(SearchClientActivity.class, new Intent(context, SearchClientActivity.class).putExtra(AppConstants.chargeType, "gas"));
    }

    @Test
    public void typingSearchesClientsAndPickingOneOpensItsCategories() {
        SearchClientActivity screen = openSearch();
        RecyclerView list = screen.findViewById(R.id.client_recycler_view);

        ((EditText) screen.findViewById(R.id.search_cliente_edittext)).setText("torres");
        // The search runs as the text changes, and the server narrows the list to one client.
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Ana Torres", ((TextView) row(list, 0).findViewById(R.id.name)).getText().toString());
        // Picking the client forwards its pid, address and coordinates together with the charge
        // type.
        row(list, 0).performClick();

        Intent next = nextStarted(screen);
        assertEquals(CategoriesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("cli-1", next.getStringExtra(AppConstants.clientPid));
        assertEquals("Calle Roble 14, Col. Jardines", next.getStringExtra(AppConstants.addressKey));
        assertEquals("19.441", next.getStringExtra(AppConstants.latitudeKey));
        assertEquals("gas", next.getStringExtra(AppConstants.chargeType));
    }

    @Test
    public void newClientFormNamesWhatIsMissingThenOpensCategoriesWithThePickedPoint() {
        SearchClientActivity screen = openSearch();
        screen.findViewById(R.id.no_register_client).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.not_register_container).getVisibility());
        ((EditText) screen.findViewById(R.id.name)).setText("Rosa Díaz");
        ((EditText) screen.findViewById(R.id.phone)).setText("5599887766");
        ((EditText) screen.findViewById(R.id.address_edit_text)).setText("Calle Pino 9");

        // Without coordinates the form is incomplete: a dialog names it and nothing is started.
        screen.findViewById(R.id.button_next).performClick();
        assertEquals("Completa los campos", dialogMessage());
        assertNull(nextStarted(screen));

        // The coordinates field opens the point picker for a result. The returned latitude and
        // longitude fill the field as "19.43 -99.15", separated by a space.
        screen.findViewById(R.id.coordenadas).performClick();
        Intent pick = nextStarted(screen);
        assertEquals(SetLocationActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(AppConstants.addressKey, "Calle Pino 9, Centro")
                .putExtra(AppConstants.latitudeKey, "19.43").putExtra(AppConstants.longitudeKey, "-99.15"));
        assertEquals("19.43 -99.15", ((EditText) screen.findViewById(R.id.coordenadas)).getText().toString());
        // Next now starts categories with the name, the phone, the picker's address (which
        // replaces the typed one) and its coordinates. There is no client pid, because this client
        // is new.
        screen.findViewById(R.id.button_next).performClick();

        Intent next = nextStarted(screen);
        assertEquals(CategoriesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Rosa Díaz", next.getStringExtra(AppConstants.clientName));
        assertEquals("5599887766", next.getStringExtra(AppConstants.clientPhone));
        assertEquals("Calle Pino 9, Centro", next.getStringExtra(AppConstants.addressKey));
        assertEquals("-99.15", next.getStringExtra(AppConstants.longitudeKey));
        assertNull(next.getStringExtra(AppConstants.clientPid));
    }

    // ---- SetLocationActivity ----

    /** The device's geocoding service: answers every lookup with the address a test gives it. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * The field is static, so a value set in one test remains until geocodesTo sets another.
         */
        static List<Address> answer = Collections.emptyList();

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return answer;
        }
    }

    /**
     * Sets a single address whose first line is the given text, as every later lookup will return
     * it.
     */
    private static void geocodesTo(String line) {
        Address address = new Address(new Locale("es", "MX"));
        address.setAddressLine(0, line);
        DeviceGeocoder.answer = Collections.singletonList(address);
    }

    /**
     * Advances the main looper by three simulated seconds, so delayed map, geocoding and location
     * callbacks all run.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /**
     * The screen keeps its map in a private field named map, which is read by reflection to check
     * the camera target.
     */
    private static GoogleMap mapOf(SetLocationActivity screen) throws Exception {
        Field field = SetLocationActivity.class.getDeclaredField("map");
        field.setAccessible(true);
        return (GoogleMap) field.get(screen);
    }

    /**
     * A down, move and up from (300, 300) over 100 ms, enough for the map to treat it as a pan.
     */
    private static void drag(View view, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300 + dx, 300 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300 + dx, 300 + dy, 0));
    }

    @Test
    @Config(shadows = DeviceGeocoder.class)
    public void deliveryPointFromSavedPlacesPositionPanAndSearchIsReturnedToTheForm() throws Exception {
        signIn(EMAIL);
        Application app = (Application) context;
        // Location permission and an enabled GPS provider let the screen register for fixes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        geocodesTo("Av. Juárez 120, Centro");
        SetLocationActivity screen = start(SetLocationActivity.class, new Intent(context, SetLocationActivity.class));
        TextView address = screen.findViewById(R.id.edittext_location);

        // saved places from the server
        Spinner places = screen.findViewById(R.id.my_locations);
        // Three spinner entries: index 0 is the placeholder, and saved places from the server
        // follow from index 1.
        await(() -> places.getAdapter().getCount() == 3);
        assertEquals("Planta", places.getAdapter().getItem(1));

        // the device's position
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(19.4326);
        fix.setLongitude(-99.1332);
        fix.setTime(System.currentTimeMillis());
        // The simulated fix centres the camera on it and puts the geocoded address in the field.
        shadowOf(locationManager).simulateLocation(fix);
        settle();
        assertEquals("Av. Juárez 120, Centro", address.getText().toString());
        GoogleMap map = mapOf(screen);
        assertEquals(19.4326, map.getCameraPosition().target.latitude, 1e-6);

        // moving the map picks the point under the marker
        geocodesTo("Calle Roble 14, Col. Jardines");
        View mapView = ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getView();
        // Dragging left and down moves the camera target north and east, so both coordinates must
        // grow. The point under the marker is then geocoded again.
        drag(mapView, -200, 150);
        settle();
        LatLng panned = map.getCameraPosition().target;
        assertTrue(panned.toString(), panned.latitude > 19.4326 && panned.longitude > -99.1332);
        assertEquals("Calle Roble 14, Col. Jardines", address.getText().toString());

        // an address search moves there
        address.performClick();
        Intent search = nextStarted(screen);
        // Tapping the address opens the Places autocomplete screen for a result.
        assertEquals(AutocompleteActivity.class.getName(), search.getComponent().getClassName());
        AutocompleteActivity autocomplete = start(AutocompleteActivity.class, search);
        ((EditText) autocomplete.findViewById(android.R.id.edit)).setText("19.42,-99.165");
        autocomplete.findViewById(android.R.id.button1).performClick();
        // The geocoder's answer is changed before the result is delivered, so the field must show
        // the address of the new point.
        geocodesTo("Av. Insurgentes 300");
        shadowOf(screen).receiveResult(search, shadowOf(autocomplete).getResultCode(), shadowOf(autocomplete).getResultIntent());
        settle();
        assertEquals(19.42, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(-99.165, map.getCameraPosition().target.longitude, 1e-6);
        assertEquals("Av. Insurgentes 300", address.getText().toString());

        // next returns address and coordinates
        screen.findViewById(R.id.btnNext).performClick();
        // Next finishes with RESULT_OK and returns the address and the coordinates as strings.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("Av. Insurgentes 300", result.getStringExtra(AppConstants.addressKey));
        assertEquals(19.42, Double.parseDouble(result.getStringExtra(AppConstants.latitudeKey)), 1e-6);
        assertEquals(-99.165, Double.parseDouble(result.getStringExtra(AppConstants.longitudeKey)), 1e-6);
    }

    @Test
    public void savedPlaceThenPlaceholderBeforeAnyFixKeepsThePlaceAndUpdatesFollowTheScreen() {
        signIn(EMAIL);
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager gps = shadowOf((LocationManager) context.getSystemService(android.content.Context.LOCATION_SERVICE));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Built through a controller so the test can pause, stop and restart the screen later.
        ActivityController<SetLocationActivity> controller = Robolectric.buildActivity(SetLocationActivity.class,
                new Intent(context, SetLocationActivity.class)).setup();
        SetLocationActivity screen = controller.get();
        Spinner places = screen.findViewById(R.id.my_locations);
        await(() -> places.getAdapter().getCount() == 3);
        // While the screen is running it holds exactly one GPS request.
        assertEquals(1, gps.getLocationRequests(LocationManager.GPS_PROVIDER).size());

        places.setSelection(1);
        settle();
        // Choosing the placeholder after a saved place, with no fix yet, must keep that saved
        // place's address.
        places.setSelection(0);
        settle();
        screen.findViewById(R.id.btnNext).performClick();
        assertEquals("Km 12 Carretera Norte", shadowOf(screen).getResultIntent().getStringExtra(AppConstants.addressKey));

        controller.pause().stop();
        // Stopping the screen removes its GPS request, and restarting registers it again.
        assertEquals(0, gps.getLocationRequests(LocationManager.GPS_PROVIDER).size());
        controller.restart();
        settle();
        assertEquals(1, gps.getLocationRequests(LocationManager.GPS_PROVIDER).size());
    }

    @Test
    public void aRejectedSessionClosesThePickerAndDropsTheToken() {
        signIn(EMAIL);
        // Once the stub is reset the session is refused, so the picker closes itself and the
        // stored access token is removed.
        StubServer.reset();
        SetLocationActivity screen = start(SetLocationActivity.class, new Intent(context, SetLocationActivity.class));
        await(screen::isFinishing);
        assertNull(PrefsHelper.getObject(context, PreferenceKeys.accessTokenKey, Object.class));
    }

    // ---- ScanQRClientActivity ----

    private ScanQRClientActivity scan(String code) {
        // The screen opens the capture activity at once. A non-null code is fed back under
        // SCAN_RESULT; null leaves the screen waiting without data.
        signIn(EMAIL);
        ScanQRClientActivity screen = start(ScanQRClientActivity.class, new Intent(context, ScanQRClientActivity.class));
        Intent scanner = nextStarted(screen);
        assertEquals("com.journeyapps.barcodescanner.CaptureActivity", scanner.getComponent().getClassName());
        if (code != null) {
            shadowOf(screen).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
        }
        return screen;
    }

    @Test
    public void scannedClientCodeShowsTheClientAndNextOpensCategories() {
        ScanQRClientActivity screen = scan("QR-CLI-1");
        // The client panel becomes visible only after the code's client data arrives.
        await(() -> screen.findViewById(R.id.container).getVisibility() == View.VISIBLE);
        assertEquals("Ana Torres", ((TextView) screen.findViewById(R.id.name)).getText().toString());

        screen.findViewById(R.id.button_next).performClick();
        Intent next = nextStarted(screen);
        assertEquals(CategoriesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("cli-1", next.getStringExtra(AppConstants.clientPid));
        assertEquals("gas", next.getStringExtra(AppConstants.chargeType));
        assertEquals("19.441", next.getStringExtra(AppConstants.latitudeKey));
    }

    @Test
    public void unknownCodeSaysSoAndClosesAndNextBeforeDataIsRefused() {
        ScanQRClientActivity waiting = scan(null);
        // Next before any client data shows the rescan dialog and starts nothing.
        waiting.findViewById(R.id.button_next).performClick();
        assertEquals("No es posible obtener la información del cliente, intenta escanear el código de nuevo", dialogMessage());
        assertNull(nextStarted(waiting));

        ScanQRClientActivity screen = scan("QR-NADA");
        // An unknown code ends in the error dialog, and accepting it closes the screen.
        await(() -> "Hubo un inconveniente obteniendo la información del cliente, intenta mas tarde".equals(dialogMessage()));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.accept_button).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cancelledScanAsksNothingAndARefusalWithoutBodyStillSaysSo() throws Exception {
        signIn(EMAIL);
        ScanQRClientActivity cancelled = start(ScanQRClientActivity.class, new Intent(context, ScanQRClientActivity.class));
        // A cancelled scan shows no dialog and leaves the screen open.
        shadowOf(cancelled).receiveResult(nextStarted(cancelled), Activity.RESULT_CANCELED, null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(cancelled.isFinishing());

        // A refusal with an empty body must still give the same error message as an unknown code.
        HttpServer gateway = gateway("");
        try {
            scan("QR-CLI-1");
            await(() -> "Hubo un inconveniente obteniendo la información del cliente, intenta mas tarde".equals(dialogMessage()));
        } finally {
            gateway.stop(0);
        }
    }
}
