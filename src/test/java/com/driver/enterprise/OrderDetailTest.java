/*
 * Drives the order detail screen and the payment breakdown screen under Robolectric against the
 * shared StubServer. Each test first seeds or edits the stub's JSON state under a lock on
 * StubServer.class, then opens the screen through open, which also writes company flags and signs
 * in. It then clicks through the screen and the dialogs it raises, and asserts both on what the
 * stub stored and on the dialogs, toasts and started intents. The helpers chain: click returns
 * whatever dialog is latest once the looper is idle, type fills a shown form, and scan answers the
 * scanner intent the screen started.
 */
package com.driver.enterprise;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.driver.enterprise.activities.ChatActivity;
import com.driver.enterprise.activities.DriverMapActivity;
import com.driver.enterprise.activities.OrderDetailActivity;
import com.driver.enterprise.activities.PurchaseDetailActivity;
import com.driver.enterprise.dataobject.Notification;
import com.driver.enterprise.dataobject.OrderResponse;
import com.driver.enterprise.login.presentation.view.LoginActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.common.AppConstants;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Order detail (OrderDetailActivity) and the payment breakdown screen (PurchaseDetailActivity). */
public class OrderDetailTest extends AppTest {

    /** Signs in under these company flags ("+QRDriver", "-QRDriver"...) and opens the order as the lists do. */
    private OrderDetailActivity open(Object order, String... companyFlags) {
        // Every edit of stub state in these tests is made under this same class lock, so the flag
        // writes follow that rule too.
        synchronized (StubServer.class) {
            for (String flag : companyFlags) {
                // The first character picks the value and the rest names the property: "+QRDriver"
                // stores QRDriver = true in the company object, and "-QRDriver" stores false.
                StubServer.state().getAsJsonObject("company").addProperty(flag.substring(1), flag.startsWith("+"));
            }
        }
        signIn(EMAIL);
        Intent intent = new Intent(context, OrderDetailActivity.class);
        // A String is sent as the orderValue extra, opening by pid as the lists do; any other
        // object is cast to Notification and sent under "NOTIFICATION", so a third type fails with
        // ClassCastException.
        OrderDetailActivity detail = start(OrderDetailActivity.class, order instanceof String
                ? intent.putExtra(AppConstants.orderValue, (String) order) : intent.putExtra("NOTIFICATION", (Notification) order));
        // Callers get the screen only after its main container shows, so they can read the loaded
        // order's fields at once.
        await(() -> detail.findViewById(R.id.main_container).getVisibility() == View.VISIBLE);
        return detail;
    }

    /** Clicks the view and returns the dialog showing then. */
    static Dialog click(Object in, int id) {
        (in instanceof Activity ? ((Activity) in).findViewById(id) : ((Dialog) in).findViewById(id)).performClick();
        // Running the main looper lets a dialog opened by the click exist before it is read; if
        // the click opened none, the result is the last dialog shown before, not null.
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The varargs alternate a resource id and its text; an odd count throws on the last id, and a
     * wrong element type throws ClassCastException.
     */
    private static void type(Dialog form, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) form.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    /**
     * Reads the status stored in the stub, not what the screen shows.
     */
    private static String status(String pid) {
        return StubServer.order(pid).get("status").getAsString();
    }

    /** The QR scanner the screen started answers with this code. */
    private void scan(OrderDetailActivity detail, String code) {
        // The next started intent must be the ZXing scan action; the reply carries the code under
        // "SCAN_RESULT" with RESULT_OK, as a real scanner would.
        Intent scanner = nextStarted(detail);
        assertEquals("com.google.zxing.client.android.SCAN", scanner.getAction());
        shadowOf(detail).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
        idle();
    }

    @Test
    public void acceptFromANotificationTakesThePendingOrder() {
        // Only the pid is set on the notification, and that is enough to open the order.
        Notification notification = new Notification();
        notification.setTypePid("ord-1001");
        OrderDetailActivity detail = open(notification);
        // On a pending order the cancel button reads as decline.
        assertEquals(detail.getString(R.string.decline), text(detail, R.id.cancel));
        for (int old : new int[]{R.id.delivery_old, R.id.finish_old, R.id.accept_old, R.id.cancel_old}) {
            assertFalse(detail.findViewById(old).isShown()); // buttons of an older screen, with no action
        }
        Dialog confirm = click(detail, R.id.accept);
        // The order already has a price, so the confirm dialog hides the cost entry.
        assertEquals(View.GONE, confirm.findViewById(R.id.totalCostContainer).getVisibility());
        click(confirm, R.id.accept_button);
        // Polled, because the stub's status changes only once the accept request has completed.
        await(() -> "accepted".equals(status("ord-1001")));
        // "per-driver-1" is the signed-in driver's id in the stub data, so the accept assigns the
        // order to this driver.
        assertEquals("per-driver-1", StubServer.order("ord-1001").get("driver").getAsString());
        await(() -> detail.getString(R.string.info_accept).equals(dialogMessage()));
        // Dismissing the success dialog also finishes the detail screen.
        click(ShadowDialog.getLatestDialog(), R.id.accept_button);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void waterTruckAcceptAsksForItsCost() {
        synchronized (StubServer.class) {
            // The deep copy keeps the edits below off ord-1001; with totalCost 0 and the
            // water-truck product, the order has no price yet.
            JsonObject truck = StubServer.order("ord-1001").deepCopy();
            truck.addProperty("pid", "ord-3001");
            truck.addProperty("totalCost", 0);
            truck.add("description", JsonParser.parseString("[{\"product\": \"prod-agua-pipa\", \"quantity\": 1, \"weight\": 10000}]"));
            StubServer.state().getAsJsonArray("orders").add(truck);
        }
        OrderDetailActivity detail = open("ord-3001");
        // With no price, the price field shows the assigning text instead of an amount.
        assertEquals(detail.getString(R.string.assigning), text(detail, R.id.price));
        Dialog confirm = click(detail, R.id.accept);
        EditText cost = confirm.findViewById(R.id.total_cost_edittext);
        // An empty cost is rejected with a field error, and nothing is sent.
        click(confirm, R.id.accept_button);
        assertEquals(detail.getString(R.string.enter_cost), String.valueOf(cost.getError()));
        cost.setText("0");
        click(confirm, R.id.accept_button);
        // Zero is rejected as well, so only a cost above zero is accepted.
        assertEquals(detail.getString(R.string.cost_greater_than_zero), String.valueOf(cost.getError()));
        cost.getText().append(".");
        assertEquals("0", cost.getText().toString()); // whole numbers only: a typed decimal point is not taken
        cost.setText("1500");
        click(confirm, R.id.accept_button);
        // The typed 1500 is stored as the order's totalCost.
        await(() -> "accepted".equals(status("ord-3001")));
        assertEquals(1500, StubServer.order("ord-3001").get("totalCost").getAsInt());
    }

    @Test
    public void acceptOfAnOrderTakenMeanwhileSaysItIsGone() {
        OrderDetailActivity detail = open("ord-1001");
        synchronized (StubServer.class) {
            // Another driver takes the order after the screen has loaded it, so the server refuses
            // this driver's accept.
            StubServer.order("ord-1001").addProperty("driver", "per-driver-2");
        }
        // The inner click opens the confirm dialog, and the outer click presses its accept button.
        click(click(detail, R.id.accept), R.id.accept_button);
        await(() -> detail.getString(R.string.no_info_order).equals(dialogMessage()));
    }

    @Test
    public void declineSendsThePendingOrderBack() {
        OrderDetailActivity detail = open("ord-1002");
        Dialog decline = click(detail, R.id.cancel);
        // A decline needs no reason, so the reason field is hidden.
        assertEquals(View.GONE, decline.findViewById(R.id.cancel_desc).getVisibility());
        click(decline, R.id.accept_button);
        await(() -> detail.getString(R.string.info_decline).equals(dialogMessage()));
        // The decline adds this driver's id to the order's declinedBy list.
        assertEquals("per-driver-1", StubServer.order("ord-1002").getAsJsonArray("declinedBy").get(0).getAsString());
    }

    @Test
    public void cancelNeedsAReasonThenCancelsTheOrder() {
        OrderDetailActivity detail = open("ord-1003");
        Dialog cancel = click(detail, R.id.cancel);
        EditText reason = cancel.findViewById(R.id.cancel_desc);
        // A reason of blanks only counts as empty.
        reason.setText("   ");
        click(cancel, R.id.accept_button);
        assertEquals(detail.getString(R.string.reason_cancellation), String.valueOf(reason.getError()));
        reason.setText("Cliente ausente");
        click(cancel, R.id.accept_button);
        // The screen finishes only after the server has taken the cancellation.
        await(detail::isFinishing);
        assertEquals("cancelled", status("ord-1003"));
        // The reason is stored exactly as typed, under cancelDesc.
        assertEquals("Cliente ausente", StubServer.order("ord-1003").get("cancelDesc").getAsString());
        assertEquals(detail.getString(R.string.cancel_order_info), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openedByIdShowsTheOrderAndGoesOnRoute() {
        OrderDetailActivity detail = open("ord-1003");
        // ord-1003 is accepted, so the status reads accepted and the accept button is gone.
        assertEquals(detail.getString(R.string.accepted), text(detail, R.id.status));
        assertEquals("Privada Olmos 3", text(detail, R.id.address));
        // The arrival time ends in the minutes unit.
        assertTrue(text(detail, R.id.arrival_time).endsWith(detail.getString(R.string.time_unit_minutes)));
        assertEquals(View.GONE, detail.findViewById(R.id.accept).getVisibility());
        // The delivery button confirms in a dialog; its accept button starts the route.
        click(click(detail, R.id.delivery), R.id.accept_button);
        await(detail::isFinishing);
        assertEquals("inroute", status("ord-1003"));
        // The route screen gets roadValue as its type and the whole order as a parcel, not just
        // the pid.
        Intent route = nextStarted(detail);
        assertEquals(DriverMapActivity.class.getName(), route.getComponent().getClassName());
        assertEquals(AppConstants.roadValue, route.getStringExtra(AppConstants.typeValue));
        assertEquals("ord-1003", ((OrderResponse) route.getParcelableExtra(AppConstants.orderValue)).getPid());
    }

    @Test
    public void finishFormSendsTheMeterReadings() {
        // With QRDriver off, finish opens the meter form instead of the scanner.
        OrderDetailActivity detail = open("ord-1004", "-QRDriver");
        Dialog form = click(detail, R.id.finish);
        // The quantity field starts with 30, taken from the order.
        assertEquals("30", text(form, R.id.filling_quantity));
        ((CheckBox) form.findViewById(R.id.edit_quantity)).setChecked(true);
        ((CheckBox) form.findViewById(R.id.cargo_por_toma)).setChecked(true);
        // Checking edit_quantity lets the typed 25 replace the order's weight, and checking
        // cargo_por_toma sets externalSocket.
        type(form, R.id.filling_quantity, "25", R.id.tank_capacity, "300", R.id.commentary, "Tanque lleno",
                R.id.initial_percentage, "80", R.id.final_percentage, "20");
        click(form, R.id.accept_button);
        // The final percentage must exceed the initial one: nothing is sent.
        assertEquals(detail.getString(R.string.percentage_not_match), ShadowToast.getTextOfLatestToast());
        // Swapping the readings to 20 then 80 passes the check, so the form is sent.
        type(form, R.id.initial_percentage, "20", R.id.final_percentage, "80");
        click(form, R.id.accept_button);
        await(detail::isFinishing);
        JsonObject order = StubServer.order("ord-1004");
        assertEquals("finished", status("ord-1004"));
        // Percentages are sent as fractions, so 20 becomes 0.2 and 80 becomes 0.8; the tank
        // capacity stays an integer.
        assertEquals("{\"initialPercentage\":0.2,\"finalPercentage\":0.8,\"capacity\":300}", order.get("gasMeterInfo").toString());
        assertTrue(order.get("externalSocket").getAsBoolean());
        assertEquals("Tanque lleno", order.get("driverNote").getAsString());
        // The edited quantity is written into the first description line's weight.
        assertEquals(25, order.getAsJsonArray("description").get(0).getAsJsonObject().get("weight").getAsInt());
        assertEquals(detail.getString(R.string.finish_order_info), ShadowToast.getTextOfLatestToast());
        // Reopening shows the stored fractions as percentages with two decimals: 0.2 becomes
        // "20.00%".
        OrderDetailActivity finished = open("ord-1004");
        assertEquals("20.00%", text(finished, R.id.initial_percentage));
        assertEquals("80.00%", text(finished, R.id.final_percentage));
    }

    @Test
    public void finishWithTheOrdersQrCode() {
        // With QRDriver on, finish starts the scanner and shows no form, so a plain performClick
        // is used.
        OrderDetailActivity detail = open("ord-1004", "+QRDriver");
        detail.findViewById(R.id.finish).performClick();
        scan(detail, "ord-9999");
        // A code other than the order's pid shows this error dialog and leaves the status
        // unchanged.
        assertEquals("El código QR no pertenece a esta orden", text(ShadowDialog.getLatestDialog(), R.id.info));
        detail.findViewById(R.id.finish).performClick();
        // Scanning the order's own pid finishes it with no form.
        scan(detail, "ord-1004");
        await(detail::isFinishing);
        assertEquals("finished", status("ord-1004"));
    }

    @Test
    public void scanningThePickedPackageMarksItReceived() {
        // With generateQr on, delivery of an accepted order stays hidden until the picked package
        // has been scanned.
        OrderDetailActivity detail = open("ord-1003", "+generateQr");
        assertEquals(View.GONE, detail.findViewById(R.id.delivery).getVisibility());
        detail.findViewById(R.id.tetView_scan_picked_package).performClick();
        scan(detail, "ord-1003");
        // A successful scan hides the scan box, marks the order received in the stub and reveals
        // delivery.
        await(() -> detail.findViewById(R.id.scan_package_container).getVisibility() == View.GONE);
        assertTrue(StubServer.order("ord-1003").get("received").getAsBoolean());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.delivery).getVisibility());
    }

    @Test
    public void rateSendsTheClientsRating() {
        OrderDetailActivity detail = open("ord-0998");
        // The layout keeps the rate button hidden and no status shows it; its click is what is wired.
        Dialog rating = click(detail, R.id.rate);
        // Tapping the fifth flame sets a rating of 5; this dialog confirms with R.id.accept, not
        // accept_button.
        rating.findViewById(R.id.flame_5).performClick();
        click(rating, R.id.accept);
        await(() -> detail.getString(R.string.successful_qualification).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, StubServer.order("ord-0998").getAsJsonObject("rating").get("clientRating").getAsInt());
    }

    @Test
    public void paymentBreakdownScreenListsTheOrdersCosts() {
        synchronized (StubServer.class) {
            JsonObject order = StubServer.order("ord-1003");
            // One active discount and a price per km add rows to the breakdown.
            order.add("discounts", JsonParser.parseString("[{\"name\": \"Promo\", \"discount\": 20.0, \"delete\": false}]"));
            order.addProperty("priceByKm", 35.0);
        }
        OrderDetailActivity detail = open("ord-1003");
        detail.findViewById(R.id.payment_detail).performClick();
        Intent sent = nextStarted(detail);
        assertEquals(PurchaseDetailActivity.class.getName(), sent.getComponent().getClassName());

        // The breakdown starts from the very intent the detail screen sent, so it gets the same
        // extras.
        PurchaseDetailActivity breakdown = start(PurchaseDetailActivity.class, sent);
        // The pid is shown in upper case: "ord-1003" reads "ORD-1003".
        assertEquals("ORD-1003", text(breakdown, R.id.text_order_id));
        RecyclerView rows = breakdown.findViewById(R.id.recyclerview_payment_details);
        String[] titles = {"Subtotal " + detail.getString(R.string.subtotal_stationary), "Servicio express", "IVA", "Promo",
                "Costo de envío", "Total"};
        // Six rows in a fixed order: subtotal, express service, tax, the discount by its name,
        // delivery cost and total.
        assertEquals(titles.length, rows.getAdapter().getItemCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], text(row(rows, i), R.id.item_name));
        }
        // The tax row shows its rate as "(16.0%)" after the amount.
        assertTrue(text(row(rows, 2), R.id.item_value).endsWith("(16.0%)"));
        // The total row matches the price on the detail screen.
        assertEquals(text(detail, R.id.price), text(row(rows, 5), R.id.item_value));
    }

    @Test
    public void summaryClientDetailsAndChat() {
        OrderDetailActivity detail = open("ord-1003");
        // The summary dialog only has to open; it is dismissed so the next click reaches the
        // screen.
        click(detail, R.id.payment_detail_dialog).dismiss();
        Dialog client = click(detail, R.id.client_details);
        assertEquals("Lucía Herrera", text(client, R.id.client_name));
        assertEquals("Privada Olmos 3", text(client, R.id.client_address));
        client.dismiss();
        detail.findViewById(R.id.btn_call).performClick();
        Intent chat = nextStarted(detail);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen gets the order pid, and the client's name under the driverName extra.
        assertEquals("ord-1003", chat.getStringExtra(AppConstants.orderPid));
        assertEquals("Lucía Herrera", chat.getStringExtra(AppConstants.driverName));
    }

    @Test
    public void anotherDriversOrderIsUnavailable() {
        // ord-1005 belongs to another driver, so the unavailable dialog opens without any click.
        OrderDetailActivity detail = open("ord-1005");
        Dialog unavailable = ShadowDialog.getLatestDialog();
        assertEquals(detail.getString(R.string.order_not_available_to_you), text(unavailable, R.id.info));
        // Its button finishes the screen.
        click(unavailable, R.id.accept_button);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void loadFailuresShowTheNetworkViewOrLogOut() throws Exception {
        signIn(EMAIL);
        Intent intent = new Intent(context, OrderDetailActivity.class).putExtra(AppConstants.orderValue, "ord-1003");
        // The server is stopped after signing in, so only the order load fails.
        StubServer.stop();
        OrderDetailActivity offline = start(OrderDetailActivity.class, intent);
        await(() -> offline.findViewById(R.id.network_container).getVisibility() == View.VISIBLE);
        // A failed load shows the network view and a toast.
        assertEquals(offline.getString(R.string.server_nerwork), ShadowToast.getTextOfLatestToast());

        // After reset the stub no longer takes the session signed in above, so the same intent is
        // refused; the screen finishes and opens login.
        StubServer.reset();
        StubServer.start();
        OrderDetailActivity expired = start(OrderDetailActivity.class, intent);
        await(expired::isFinishing);
        assertEquals(LoginActivity.class.getName(), nextStarted(expired).getComponent().getClassName());
    }

    @Test
    public void cancelledOrderShowsItsStatus() {
        OrderDetailActivity detail = open("ord-0996");
        assertEquals(detail.getString(R.string.cancelled), text(detail, R.id.status));
    }

    @Test
    public void finishAndOnRouteWithTheServerUnreachableSayTheNetworkFailed() throws Exception {
        OrderDetailActivity inRoute = open("ord-1004", "-QRDriver");
        Dialog form = click(inRoute, R.id.finish);
        // The server goes down after the form opens, so the failure comes from the finish request
        // itself.
        StubServer.stop();
        click(form, R.id.accept_button);
        await(() -> inRoute.getString(R.string.network_service_message).equals(dialogMessage()));
        // On a network failure the screen stays open with a message instead of finishing.
        assertFalse(inRoute.isFinishing());

        StubServer.start();
        // The same holds for the on-route request sent from the delivery dialog.
        OrderDetailActivity accepted = open("ord-1003");
        Dialog confirm = click(accepted, R.id.delivery);
        StubServer.stop();
        click(confirm, R.id.accept_button);
        await(() -> accepted.getString(R.string.network_service_message).equals(dialogMessage()));
        assertFalse(accepted.isFinishing());
    }
}
