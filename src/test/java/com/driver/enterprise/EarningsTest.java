/*
 * Robolectric tests of EarningsActivity, which shows the signed-in driver's finished orders from
 * the stub server both as a list and as a day bar chart, with their total. One test starts the
 * screen with the intent the drawer item builds, while the others start it directly. Orders are
 * added to the server state under its lock before signIn, and a stopped server covers the failure
 * path.
 */
package com.driver.enterprise;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.driver.enterprise.activities.EarningsActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Earnings (drawer): the driver's finished orders in the list and the day chart, and their total. */
public class EarningsTest extends AppTest {

    @Test
    public void drawerShowsEarningsInListAndChartWithTotal() {
        signIn(EMAIL);
        EarningsActivity screen = start(EarningsActivity.class, fromDrawer(R.id.earnings));
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Orders load asynchronously, so the test waits until the adapter holds both rows before
        // reading them.
        await(() -> list.getAdapter().getItemCount() == 2);
        View first = shown(list, 0);
        assertEquals("ord-0998", text(first, R.id.order_id));
        assertEquals(context.getString(R.string.order), text(first, R.id.name));
        assertEquals("2024-05-01", text(first, R.id.date));
        assertEquals("$450.00", text(first, R.id.amount));
        assertEquals(context.getString(R.string.cash), text(first, R.id.payment_method));
        assertEquals(context.getString(R.string.express), text(shown(list, 1), R.id.product_type));

        // One bar per finished order, 90 and 450, and the total label is their sum: 90 + 450 =
        // 540, shown as "Total: $540.00".
        BarDataSet bars = ((BarChart) screen.findViewById(R.id.barchart_day)).getData().getDataSets().get(0);
        assertEquals(2, bars.getEntryCount());
        assertEquals(90f, bars.getEntryForIndex(0).getY(), 0f);
        assertEquals(450f, bars.getEntryForIndex(1).getY(), 0f);
        assertEquals("Total: $540.00", ((TextView) screen.findViewById(R.id.tv_total_amount)).getText().toString());
    }

    @Test
    public void labelsFollowServiceTypePlanAndPayment() {
        // Adds two finished orders for per-driver-2 under the server lock before that driver signs
        // in: st-economic must show the standard label, st-programmed the programmed one, and the
        // card payment appears as the plain text "card".
        synchronized (StubServer.class) {
            for (String order : new String[]{
                    "{pid:'ord-2001',status:'finished',driver:'per-driver-2',client:'cli-2',serviceType:'st-economic',paymentMethod:'pm-card',totalCost:120,createdAt:'2024-05-03T10:00:00.000Z'}",
                    "{pid:'ord-2002',status:'finished',driver:'per-driver-2',client:'cli-2',serviceType:'st-programmed',paymentMethod:'pm-cash',totalCost:80,createdAt:'2024-05-03T11:00:00.000Z'}"}) {
                StubServer.state().getAsJsonArray("orders").add(JsonParser.parseString(order));
            }
        }
        signIn("marta.solis@gasyagua.example");
        EarningsActivity screen = start(EarningsActivity.class, new Intent(context, EarningsActivity.class));
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(context.getString(R.string.standard), text(shown(list, 0), R.id.product_type));
        assertEquals("card", text(shown(list, 0), R.id.payment_method));
        assertEquals(context.getString(R.string.programmed), text(shown(list, 1), R.id.product_type));
    }

    @Test
    public void failedConnectionIsToldAndProgressCloses() {
        signIn(EMAIL);
        // The server is stopped before the screen starts, so the first fetch fails: the network
        // toast appears and the progress dialog is dismissed.
        StubServer.stop();
        start(EarningsActivity.class, new Intent(context, EarningsActivity.class));
        await(() -> context.getString(R.string.server_nerwork).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
