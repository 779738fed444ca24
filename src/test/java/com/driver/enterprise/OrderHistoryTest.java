/*
 * Drives the order history screen against the StubServer. It covers which orders the server lists
 * for each type extra, paging while scrolling, the empty, offline and expired-session states, and
 * the start, detail, route and rate actions on rows. The static helpers count, orderRow and told
 * are also used by OrdersOfTheDayTest, since both screens list into R.id.order_active. orderRow
 * scrolls each position into view so that its row gets bound. told records later adapter
 * notifications so that tests can check how pages reach the list.
 */
package com.driver.enterprise;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.driver.enterprise.activities.DriverMapActivity;
import com.driver.enterprise.activities.MyOrderActivity;
import com.driver.enterprise.activities.OrderDetailActivity;
import com.driver.enterprise.dataobject.OrderResponse;
import com.driver.enterprise.login.presentation.view.LoginActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import app.adapters.OrderAdapter;
import app.common.AppConstants;
import stubs.server.StubServer;

import static app.common.AppConstants.orderTypeValue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Order history (MyOrderActivity): the server's list by type, paging, empty and network states, the row actions. */
public class OrderHistoryTest extends AppTest {

    /**
     * Signs in, starts with the type extra and waits for at least one row, so it can't open a type
     * that lists nothing; the empty case starts the screen itself.
     */
    private MyOrderActivity open(String type) {
        signIn(EMAIL);
        MyOrderActivity history = start(MyOrderActivity.class,
                new Intent(context, MyOrderActivity.class).putExtra(AppConstants.typeValue, type));
        await(() -> count(history) > 0);
        return history;
    }

    static int count(Activity screen) {
        // Counts what the adapter holds, including any loading footer row, not only the rows on
        // screen.
        return ((RecyclerView) screen.findViewById(R.id.order_active)).getAdapter().getItemCount();
    }

    /** The row showing this order, scrolled into view. */
    static View orderRow(Activity screen, String pid) {
        RecyclerView list = screen.findViewById(R.id.order_active);
        // The count is read again on every pass, so rows that paging adds during the scroll are
        // searched too.
        for (int i = 0; i < count(screen); i++) {
            list.scrollToPosition(i);
            idle();
            // A position only gets a view holder once it is bound; scrolling to it and running the
            // looper first keeps this from being null.
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // Rows show the pid in upper case, sometimes with text around it (the day list shows
            // "(ORD-1004)"), so the match uses contains on the upper-cased pid.
            if (String.valueOf(((TextView) row.findViewById(R.id.id_order)).getText()).contains(pid.toUpperCase())) {
                return row;
            }
        }
        throw new AssertionError("no row for " + pid);
    }

    /** What the list's adapter reports to it from now on, as "inserted 10+6", "removed 10+1"... */
    static List<String> told(RecyclerView list) {
        // The returned list fills as the adapter notifies; only changes, inserts and removals are
        // recorded, while moves and whole-dataset changes are not.
        List<String> told = new ArrayList<>();
        // Registered now, so anything the adapter reported before this call is absent from the
        // list.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onItemRangeChanged(int start, int n) { told.add("changed " + start + "+" + n); }
            @Override public void onItemRangeInserted(int start, int n) { told.add("inserted " + start + "+" + n); }
            @Override public void onItemRangeRemoved(int start, int n) { told.add("removed " + start + "+" + n); }
        });
        return told;
    }

    private static String status(String pid) {
        return StubServer.order(pid).get("status").getAsString();
    }

    @Test
    public void drawerOpensTheDriversOrderHistory() {
        signIn(EMAIL);
        Intent sent = fromDrawer(R.id.order_history);
        assertEquals(MyOrderActivity.class.getName(), sent.getComponent().getClassName());
        MyOrderActivity history = start(MyOrderActivity.class, sent);
        await(() -> count(history) > 0);
        // The gas driver's own orders: accepted, in route, finished, cancelled.
        assertEquals(4, count(history));
        assertEquals(history.getString(R.string.finalized),
                ((TextView) orderRow(history, "ord-0998").findViewById(R.id.status)).getText().toString());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPages() {
        synchronized (StubServer.class) {
            // The loop adds twelve copies of ord-1003, ord-2010 to ord-2021, each with its own
            // createdAt, so with the four existing orders the list has 16 rows to page through.
            for (int i = 10; i < 22; i++) {
                JsonObject copy = StubServer.order("ord-1003").deepCopy();
                copy.addProperty("pid", "ord-20" + i);
                copy.addProperty("createdAt", "2024-04-" + i + "T10:00:00.000Z");
                StubServer.state().getAsJsonArray("orders").add(copy);
            }
        }
        MyOrderActivity history = open(orderTypeValue);
        RecyclerView list = history.findViewById(R.id.order_active);
        // The first page holds 10 rows; reaching position 9 loads the second page, which adds the
        // remaining 6.
        assertEquals(10, count(history));
        list.scrollToPosition(9);
        await(() -> count(history) == 16);
        // Page 3 is past the end: the server answers 404, the footer goes and paging stops.
        list.scrollToPosition(15);
        idle();
        // Right after the scroll, the loading footer is the 17th row; it goes once the 404 comes
        // back.
        assertEquals(17, count(history));
        await(() -> count(history) == 16);
    }

    @Test
    public void pagesReachTheListAsInsertedRowsInTheFootersPlace() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Starting offline keeps the first load from running before the observer is registered;
        // the saved network is restored below.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        synchronized (StubServer.class) {
            for (int i = 10; i < 22; i++) {
                JsonObject copy = StubServer.order("ord-1003").deepCopy();
                copy.addProperty("pid", "ord-20" + i);
                // Again twelve copies plus the four existing orders, for 16 rows.
                StubServer.state().getAsJsonArray("orders").add(copy);
            }
        }
        signIn(EMAIL);
        MyOrderActivity history = start(MyOrderActivity.class,
                new Intent(context, MyOrderActivity.class).putExtra(AppConstants.typeValue, orderTypeValue));
        RecyclerView list = history.findViewById(R.id.order_active);
        List<String> told = told(list);
        shadowOf(connectivity).setActiveNetworkInfo(online);
        history.findViewById(R.id.reload).performClick();
        await(() -> count(history) == 10);
        list.scrollToPosition(9);
        await(() -> count(history) == 16);
        // The first page is inserted at 0; when the second page arrives, the footer at position 10
        // is removed and the 6 new rows are inserted there.
        assertEquals(Arrays.asList("inserted 0+10", "removed 10+1", "inserted 10+6"), told);
    }

    @Test
    public void aTapOnARowBeingRemovedIsIgnored() {
        MyOrderActivity history = open(orderTypeValue);
        RecyclerView list = history.findViewById(R.id.order_active);
        View leaving = shown(list, 0);
        ((OrderAdapter) list.getAdapter()).removeItem(0);
        leaving.findViewById(R.id.detail).performClick();
        // nextStarted gives null when no activity was started.
        assertNull(nextStarted(history));
    }

    @Test
    public void anOrderWhoseProductHasNoTypeIsListed() {
        synchronized (StubServer.class) {
            // The stub's second product loses its type; ord-1004 must still be listed with its
            // status.
            StubServer.state().getAsJsonArray("products").get(1).getAsJsonObject().remove("productType");
        }
        MyOrderActivity history = open(orderTypeValue);
        assertEquals(history.getString(R.string.on_route), text(orderRow(history, "ord-1004"), R.id.status));
    }

    @Test
    public void programmedTimesFromTheServerAreShownInTheDevicesZone() {
        TimeZone zone = TimeZone.getDefault();
        // The default zone is changed for the JVM, so the finally block puts it back for the tests
        // that follow.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Mexico_City"));
        try {
            MyOrderActivity history = open("pending");
            // The server's programmed time is shown converted to the Mexico City zone, in
            // "yyyy-MM-dd HH:mm:ss" form.
            assertEquals("2024-05-03 11:00:00", text(orderRow(history, "ord-1002"), R.id.date));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void noOrdersOfTheTypeShowsTheEmptyMessage() {
        // A different driver, who has no waiting orders.
        signIn("marta.solis@gasyagua.example");
        // The home tab's "view all" of waiting orders; none for the water driver.
        MyOrderActivity history = start(MyOrderActivity.class,
                new Intent(context, MyOrderActivity.class).putExtra(AppConstants.typeValue, "pending"));
        await(() -> history.findViewById(R.id.no_order).getVisibility() == View.VISIBLE);
        // With nothing to list, the empty message replaces the list.
        assertEquals(View.GONE, history.findViewById(R.id.order_active).getVisibility());
    }

    @Test
    public void extrasWithoutATypeListTheCurrentOrders() {
        signIn(EMAIL);
        MyOrderActivity history = start(MyOrderActivity.class,
                new Intent(context, MyOrderActivity.class).putExtras(new android.os.Bundle()));
        await(() -> count(history) > 0);
        // The accepted and in-route orders.
        assertEquals(2, count(history));
    }

    @Test
    public void offlineShowsTheNetworkViewAndReloadLoads() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        signIn(EMAIL);
        MyOrderActivity history = start(MyOrderActivity.class,
                new Intent(context, MyOrderActivity.class).putExtra(AppConstants.typeValue, orderTypeValue));
        // With no active network, the network view and toast show right away, before any request
        // is made.
        assertEquals(View.VISIBLE, history.findViewById(R.id.network_container).getVisibility());
        assertEquals(history.getString(R.string.server_nerwork), ShadowToast.getTextOfLatestToast());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        history.findViewById(R.id.reload).performClick();
        // After the network is back, reload fetches the four orders and hides the network view.
        await(() -> count(history) == 4);
        assertEquals(View.GONE, history.findViewById(R.id.network_container).getVisibility());
    }

    @Test
    public void startOnARowStartsTheOrderAndOpensTheRoute() {
        MyOrderActivity history = open(orderTypeValue);
        orderRow(history, "ord-1003").findViewById(R.id.start).performClick();
        // The history screen finishes once the server has put the order in route.
        await(history::isFinishing);
        assertEquals("inroute", status("ord-1003"));
        Intent route = nextStarted(history);
        assertEquals(DriverMapActivity.class.getName(), route.getComponent().getClassName());
        assertEquals(AppConstants.roadValue, route.getStringExtra(AppConstants.typeValue));
        assertEquals("ord-1003", ((OrderResponse) route.getParcelableExtra(AppConstants.orderValue)).getPid());
    }

    @Test
    public void startFailuresToastOrLogOut() {
        MyOrderActivity history = open(orderTypeValue);
        synchronized (StubServer.class) {
            // The order is cancelled on the server after the list loaded, so starting it is
            // refused.
            StubServer.order("ord-1003").addProperty("status", "cancelled");
        }
        orderRow(history, "ord-1003").findViewById(R.id.start).performClick();
        await(() -> history.getString(R.string.server_error_manual).equals(ShadowToast.getTextOfLatestToast()));
        // A refused start shows a toast and opens no screen.
        assertNull(nextStarted(history));

        // After reset the stub rejects the session, so the next start logs out: the screen
        // finishes, opens login and clears the stored token.
        StubServer.reset();
        orderRow(history, "ord-1004").findViewById(R.id.start).performClick();
        await(history::isFinishing);
        assertEquals(LoginActivity.class.getName(), nextStarted(history).getComponent().getClassName());
        assertNull(storedToken());
    }

    @Test
    public void detailAndRouteOnARowOpenTheirScreens() {
        MyOrderActivity history = open(orderTypeValue);
        orderRow(history, "ord-0998").findViewById(R.id.detail).performClick();
        Intent detail = nextStarted(history);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Detail sends only the pid string, and the detail screen loads the order itself.
        assertEquals("ord-0998", detail.getStringExtra(AppConstants.orderValue));

        orderRow(history, "ord-1004").findViewById(R.id.route).performClick();
        Intent route = nextStarted(history);
        // Route sends the whole order as a parcel with roadValue as its type, and finishes the
        // history screen.
        assertEquals("ord-1004", ((OrderResponse) route.getParcelableExtra(AppConstants.orderValue)).getPid());
        assertEquals(AppConstants.roadValue, route.getStringExtra(AppConstants.typeValue));
        assertTrue(history.isFinishing());
    }

    @Test
    public void rateOnAFinishedRowSendsTheRatingOnceTheServerTakesIt() {
        MyOrderActivity history = open(orderTypeValue);
        // The adapter keeps a finished row's rate button invisible; its click is what is wired.
        orderRow(history, "ord-0998").findViewById(R.id.rate).performClick();
        Dialog rating = ShadowDialog.getLatestDialog();
        // Accepting with no flame chosen shows an inline error and keeps the dialog open.
        rating.findViewById(R.id.accept).performClick();
        assertEquals(history.getString(R.string.info_error_rating),
                ((TextView) rating.findViewById(R.id.info_error)).getText().toString());

        synchronized (StubServer.class) {
            // While the server has the order as cancelled, the rating is refused with a toast and
            // the dialog stays open for another try.
            StubServer.order("ord-0998").addProperty("status", "cancelled");
        }
        rating.findViewById(R.id.flame_4).performClick();
        rating.findViewById(R.id.accept).performClick();
        await(() -> history.getString(R.string.error_info_order).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(rating.isShowing());

        synchronized (StubServer.class) {
            StubServer.order("ord-0998").addProperty("status", "finished");
        }
        // Once the order is finished again, the flame chosen earlier is sent, so the stored
        // clientRating is 4.
        rating.findViewById(R.id.accept).performClick();
        await(() -> history.getString(R.string.successful_qualification).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, StubServer.order("ord-0998").getAsJsonObject("rating").get("clientRating").getAsInt());
    }
}
