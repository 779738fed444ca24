/*
 * Drives RefundActivity from loading its product spinner through client search, quantity entry and
 * the refund click. Each test then reads the dialog message shown and the "refunds" recorded by
 * the stub server. openRefund and pickClient wait for the server answers the screen needs, so the
 * checks below them see loaded data. Validation messages appear as soon as the button is clicked,
 * while a sent refund must be awaited.
 */
package com.driver.enterprise;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.driver.enterprise.activities.RefundActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.time.Duration;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job: refund of a quantity of a product for a client. */
public class RefundTest extends AppTest {

    /**
     * The spinner count reaching products means the product answer arrived. For 0 products, the
     * count is already 0 before any answer, so at least a second is also waited. The 100 ms of
     * looper time afterwards lets delayed main-thread work run.
     */
    private RefundActivity openRefund(int products) {
        signIn(EMAIL);
        RefundActivity screen = start(RefundActivity.class, new Intent(context, RefundActivity.class));
        Spinner spinner = screen.findViewById(R.id.spinner_select_product);
        long answered = System.currentTimeMillis() + 1000;
        await(() -> spinner.getCount() == products && (products > 0 || System.currentTimeMillis() > answered));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return screen;
    }

    /**
     * Typing the search filters the client list. The search must match exactly one client, whose
     * row is then clicked to select it.
     */
    private static void pickClient(RefundActivity screen, String search) {
        RecyclerView list = screen.findViewById(R.id.client_recycler_view);
        ((EditText) screen.findViewById(R.id.editText_client_name)).setText(search);
        await(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
    }

    /**
     * This suits checks that show their dialog at once on click; a sent refund needs an await
     * instead.
     */
    private String refund(RefundActivity screen) {
        screen.findViewById(R.id.button_refund).performClick();
        return dialogMessage();
    }

    @Test
    public void refundOfAProductForAClientIsSentToTheServer() {
        RefundActivity screen = openRefund(4);
        Spinner spinner = screen.findViewById(R.id.spinner_select_product);
        // Position 3 is the regulator; the looper time lets the selection fill the product name
        // field.
        spinner.setSelection(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("Regulador", ((TextView) screen.findViewById(R.id.autoCompleteTextView_product_name)).getText().toString());
        pickClient(screen, "Jorge");
        // Picking a client replaces the search text with the client's full name.
        assertEquals("Jorge Méndez", ((EditText) screen.findViewById(R.id.editText_client_name)).getText().toString());
        ((EditText) screen.findViewById(R.id.editText_quantity)).setText("2");

        screen.findViewById(R.id.button_refund).performClick();
        await(() -> context.getString(R.string.data_saved).equals(dialogMessage()));
        synchronized (StubServer.class) {
            JsonObject refund = StubServer.state().getAsJsonArray("refunds").get(0).getAsJsonObject();
            assertEquals("prod-regulador", refund.getAsJsonObject("product").get("pid").getAsString());
            assertEquals(2, refund.get("amount").getAsInt());
            assertEquals("cli-2", refund.getAsJsonObject("client").get("pid").getAsString());
            assertEquals("per-driver-1", refund.getAsJsonObject("driver").get("pid").getAsString());
            assertEquals("Devolución", refund.getAsJsonObject("action").get("name").getAsString());
            // The product in the saved refund reports a stock of 8.
            assertEquals(8, refund.getAsJsonObject("product").get("stock").getAsInt());
        }
    }

    @Test
    public void eachMissingChoiceIsNamedAndARefusedRefundSaysSo() {
        RefundActivity screen = openRefund(4);
        // The first missing choice reported is the client, before the quantity.
        assertEquals(context.getString(R.string.choose_client), refund(screen));
        pickClient(screen, "Lucía");
        assertEquals(context.getString(R.string.enter_number_of_products), refund(screen));
        ((EditText) screen.findViewById(R.id.editText_client_name)).setText("Ana");
        ((EditText) screen.findViewById(R.id.editText_quantity)).setText("1");
        RecyclerView list = screen.findViewById(R.id.client_recycler_view);
        await(() -> list.getAdapter().getItemCount() == 1);
        // Retyping the client name drops the earlier pick, so even with a quantity set, the refund
        // asks for a client again.
        assertEquals(context.getString(R.string.choose_client), refund(screen));

        row(list, 0).performClick();
        ((EditText) screen.findViewById(R.id.editText_quantity)).setText("0");
        screen.findViewById(R.id.button_refund).performClick();
        // A quantity of 0 passes the local checks and ends in ther_was_a_problem, and nothing is
        // recorded on the server.
        await(() -> context.getString(R.string.ther_was_a_problem).equals(dialogMessage()));
        assertEquals(0, StubServer.state().getAsJsonArray("refunds").size());
    }

    @Test
    public void withoutProductsInStockTheProductIsAskedFor() {
        synchronized (StubServer.class) {
            // With every product's stock at 0, no product is offered, so openRefund waits for a
            // count of 0.
            for (JsonElement e : StubServer.state().getAsJsonArray("products")) {
                e.getAsJsonObject().addProperty("stock", 0);
            }
        }
        RefundActivity screen = openRefund(0);
        assertEquals(context.getString(R.string.choose_product), refund(screen));
    }

    @Test
    public void answersThatAreNotJsonAreReportedAsFailures() throws Exception {
        RefundActivity screen = openRefund(4);
        pickClient(screen, "Jorge");
        ((EditText) screen.findViewById(R.id.editText_quantity)).setText("1");
        // While this gateway is up, the screen's requests get an HTML body instead of JSON.
        HttpServer gateway = gateway("<html><body>502 Bad Gateway</body></html>");
        try {
            screen.findViewById(R.id.button_refund).performClick();
            await(() -> context.getString(R.string.ther_was_a_problem).equals(dialogMessage()));

            RefundActivity unloaded = start(RefundActivity.class, new Intent(context, RefundActivity.class));
            ((EditText) unloaded.findViewById(R.id.editText_client_name)).setText("Ana");
            long answered = System.currentTimeMillis() + 1500;
            await(() -> System.currentTimeMillis() > answered);
            // A screen opened behind the gateway loads no products, even after a client search has
            // been typed.
            assertEquals(0, ((Spinner) unloaded.findViewById(R.id.spinner_select_product)).getCount());
        } finally {
            // The gateway is stopped in finally, so it is stopped even if an await or assertion
            // fails.
            gateway.stop(0);
        }
    }
}
