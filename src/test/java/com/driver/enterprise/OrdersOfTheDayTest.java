/*
 * Drives the orders-of-the-day screen, which lists the day's orders sorted by distance from the
 * location kept in preferences. It also covers searching by code, starting, routing and opening
 * detail from rows, and the empty state after a failed load. open writes a fixed location before
 * starting the screen, which is why ord-1004 comes first. The search helper types a code and waits
 * until row 0 shows it. Row lookup and notification recording reuse orderRow and told from
 * OrderHistoryTest.
 */
package com.driver.enterprise;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.driver.enterprise.activities.DriverMapActivity;
import com.driver.enterprise.activities.OrderDetailActivity;
import com.driver.enterprise.activities.OrdersOfTheDayActivity;
import com.driver.enterprise.dataobject.OrderOfTheDayResponse;
import com.driver.enterprise.dataobject.OrderResponse;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import org.robolectric.shadows.ShadowDialog;

import app.adapters.OrdersOfTheDayAdapter;
import app.common.AppConstants;
import app.common.PreferenceKeys;
import app.common.PrefsHelper;
import stubs.server.StubServer;

import static com.driver.enterprise.OrderHistoryTest.orderRow;
import static com.driver.enterprise.OrderHistoryTest.told;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Orders of the day (OrdersOfTheDayActivity): near the kept location, search by code, start, route and detail. */
public class OrdersOfTheDayTest extends AppTest {

    private OrdersOfTheDayActivity open() {
        signIn(EMAIL);
        // The position the location service keeps: next to ord-1004.
        PrefsHelper.putObject(context, PreferenceKeys.currentLocationKey, new LatLng(19.4416, -99.1411));
        OrdersOfTheDayActivity day = start(OrdersOfTheDayActivity.class, new Intent(context, OrdersOfTheDayActivity.class));
        RecyclerView list = day.findViewById(R.id.order_active);
        await(() -> list.getAdapter().getItemCount() > 0);
        return day;
    }

    private static String firstId(OrdersOfTheDayActivity day) {
        // Reads the id text of the first bound row; ids show as "(ORD-1004)", with brackets and
        // upper case.
        return ((TextView) row(day.findViewById(R.id.order_active), 0).findViewById(R.id.id_order)).getText().toString();
    }

    @Test
    public void listsTheDaysOrdersNearestFirst() {
        OrdersOfTheDayActivity day = open();
        assertEquals(4, ((RecyclerView) day.findViewById(R.id.order_active)).getAdapter().getItemCount());
        // The order nearest the stored location comes first.
        assertEquals("(ORD-1004)", firstId(day));
        assertEquals(View.VISIBLE, day.findViewById(R.id.layout_search).getVisibility());
    }

    @Test
    public void searchByCodeReplacesTheList() {
        OrdersOfTheDayActivity day = open();
        day.findViewById(R.id.button_search_orders).performClick();
        // An empty search field raises a missing-fields dialog and the list stays as it was.
        assertEquals("Campos faltantes", String.valueOf(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText()));

        ((EditText) day.findViewById(R.id.editText_search_order)).setText("1003");
        day.findViewById(R.id.button_search_orders).performClick();
        RecyclerView list = day.findViewById(R.id.order_active);
        // The result replaces the whole list, leaving one row.
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("(ORD-1003)", firstId(day));
    }

    @Test
    public void startRouteAndDetailFromTheRows() {
        OrdersOfTheDayActivity day = open();
        orderRow(day, "ord-1001").findViewById(R.id.detail).performClick();
        Intent detail = nextStarted(day);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("ord-1001", detail.getStringExtra(AppConstants.orderValue));

        orderRow(day, "ord-1004").findViewById(R.id.route).performClick();
        Intent route = nextStarted(day);
        assertEquals(DriverMapActivity.class.getName(), route.getComponent().getClassName());
        // The route intent carries the day list's own response type, unlike the history list's
        // OrderResponse, and the map shows that order's address.
        assertEquals("ord-1004", ((OrderOfTheDayResponse) route.getParcelableExtra(AppConstants.orderValue)).getPid());
        assertTrue(day.isFinishing());
        DriverMapActivity map = start(DriverMapActivity.class, route);
        assertEquals("Calle Roble 20, Col. Jardines", ((TextView) map.findViewById(R.id.address)).getText().toString());

        // The first screen finished when the route opened, so start is tried on a freshly opened
        // one.
        OrdersOfTheDayActivity again = open();
        orderRow(again, "ord-1003").findViewById(R.id.start).performClick();
        await(() -> again.isFinishing());
        assertEquals("inroute", StubServer.order("ord-1003").get("status").getAsString());
        Intent started = nextStarted(again);
        assertEquals(AppConstants.roadValue, started.getStringExtra(AppConstants.typeValue));
        // Start hands the map an OrderResponse with roadValue as its type.
        assertEquals("ord-1003", ((OrderResponse) started.getParcelableExtra(AppConstants.orderValue)).getPid());
    }

    private static View search(OrdersOfTheDayActivity day, String code) {
        ((EditText) day.findViewById(R.id.editText_search_order)).setText(code);
        day.findViewById(R.id.button_search_orders).performClick();
        // The wait returns at once if row 0 already contains the code, so a search for the row
        // already shown proves nothing.
        await(() -> firstId(day).contains(code));
        return row(day.findViewById(R.id.order_active), 0);
    }

    @Test
    public void aSearchResultsRowShowsOnlyItsOwnOrder() {
        OrdersOfTheDayActivity day = open();
        RecyclerView list = day.findViewById(R.id.order_active);
        // Row 0 shows ord-1004, in route; the search results take its place.
        int plain = ((TextView) row(list, 0).findViewById(R.id.status)).getCurrentTextColor();
        List<String> told = told(list);
        View pending = search(day, "1001");
        // The search result reaches the list as a single insert at 0.
        assertEquals(Arrays.asList("inserted 0+1"), told);
        // A pending result offers start but no route.
        assertEquals(View.GONE, pending.findViewById(R.id.route).getVisibility());
        assertEquals(View.VISIBLE, pending.findViewById(R.id.start).getVisibility());
        // The result carries no date nor payment method: none is shown, not ord-1004's.
        assertEquals("", text(pending, R.id.date) + text(pending, R.id.client_payment_method));

        search(day, "0996");
        // The cancelled result shows first, then the accepted one; the accepted row must get the
        // plain color back and not keep the color of the row before it.
        View accepted = search(day, "1003");
        assertEquals(plain, ((TextView) accepted.findViewById(R.id.status)).getCurrentTextColor());
    }

    @Test
    public void aTapOnARowBeingRemovedIsIgnored() {
        OrdersOfTheDayActivity day = open();
        RecyclerView list = day.findViewById(R.id.order_active);
        View leaving = row(list, 0);
        ((OrdersOfTheDayAdapter) list.getAdapter()).removeItem(0);
        leaving.findViewById(R.id.route).performClick();
        assertNull(nextStarted(day));
    }

    @Test
    public void programmedTimesFromTheServerAreShownInTheDevicesZone() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/Mexico_City"));
        try {
            // The day list converts the server's programmed time to the device zone the same way
            // history does.
            assertEquals("2024-05-03 11:00:00", text(orderRow(open(), "ord-1002"), R.id.date));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aFailedLoadShowsTheEmptyState() {
        signIn(EMAIL);
        // With the server down, the load fails and the screen stays open on its empty state.
        StubServer.stop();
        OrdersOfTheDayActivity day = start(OrdersOfTheDayActivity.class, new Intent(context, OrdersOfTheDayActivity.class));
        await(() -> day.findViewById(R.id.no_order).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, day.findViewById(R.id.order_active).getVisibility());
        assertFalse(day.isFinishing());
    }

    @Test
    public void searchAfterAFailedLoadShowsTheResults() throws Exception {
        signIn(EMAIL);
        StubServer.stop();
        OrdersOfTheDayActivity day = start(OrdersOfTheDayActivity.class, new Intent(context, OrdersOfTheDayActivity.class));
        await(() -> day.findViewById(R.id.no_order).getVisibility() == View.VISIBLE);
        // The server comes back before the search, so the search itself succeeds.
        StubServer.start();
        ((EditText) day.findViewById(R.id.editText_search_order)).setText("1003");
        day.findViewById(R.id.button_search_orders).performClick();
        RecyclerView list = day.findViewById(R.id.order_active);
        await(() -> list.getAdapter().getItemCount() == 1);
        // A successful search shows the list again and hides the empty message.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, day.findViewById(R.id.no_order).getVisibility());
    }
}
