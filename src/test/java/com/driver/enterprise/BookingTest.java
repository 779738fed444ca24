/*
 * Drives the booking screen against the stub server and checks both the order the server stores
 * and what the order-placed screen shows. openBooking opens the screen with one product, quantity
 * 2 at 450.00, and waits for the server's payment methods and service types; choose sets a spinner
 * and lets its selection callback run; placed taps next and returns the intent the screen starts.
 * Spinner position 0 counts as no choice, so tests pick from 1 on.
 */
package com.driver.enterprise;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.driver.enterprise.activities.DashBoard;
import com.driver.enterprise.activities.OrderSuccessfullyPlacedActiivty;
import com.driver.enterprise.activities.OtherProductsOrderBookingActivity;
import com.driver.enterprise.dataobject.Location;
import com.driver.enterprise.dataobject.OrderResponse;
import com.driver.enterprise.dataobject.Product;
import com.driver.enterprise.login.presentation.view.LoginActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import app.common.AppConstants;
import app.common.PreferenceKeys;
import app.common.PrefsHelper;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs: booking the chosen products and the order-placed screen. */
public class BookingTest extends AppTest {

    /** Starts the booking screen as ProductsActivity does, with 2 of the given product of this type, and waits for its choices. */
    private OtherProductsOrderBookingActivity openBooking(String productPid, String type) {
        // The booking screen's server calls need a session, so one is stored before it starts.
        signIn(EMAIL);
        Product product = new Gson().fromJson("{\"pid\":\"" + productPid + "\",\"name\":\"Cilindro 20 kg\",\"price\":\"450.00\",\"quantity\":2,"
                + "\"productType\":{\"name\":\"" + type + "\"}}", Product.class);
        ArrayList<Product> chosen = new ArrayList<>();
        chosen.add(product);
        Intent intent = new Intent(context, OtherProductsOrderBookingActivity.class)
                .putExtra(AppConstants.addressKey, "Calle Roble 14, Col. Jardines").putExtra(AppConstants.latitudeKey, "19.441")
                .putExtra(AppConstants.longitudeKey, "-99.1405").putExtra(AppConstants.chargeType, "gas")
                .putExtra(AppConstants.clientPid, "cli-1").putParcelableArrayListExtra(AppConstants.selectedProductList, chosen);
        OtherProductsOrderBookingActivity screen = start(OtherProductsOrderBookingActivity.class, intent);
        // These counts appear once both server lists have arrived; waiting avoids selecting in a
        // spinner that is still empty.
        await(() -> ((Spinner) screen.findViewById(R.id.payment_method)).getCount() == 4
                && ((Spinner) screen.findViewById(R.id.service_type)).getCount() == 5);
        return screen;
    }

    private static void choose(OtherProductsOrderBookingActivity screen, int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        // Advances the main looper clock by 100 ms so the selection callback, which the spinner
        // posts rather than runs at once, has fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private Intent placed(OtherProductsOrderBookingActivity screen) {
        screen.findViewById(R.id.button_next).performClick();
        // The order is created over the network first, so this waits; peek leaves the intent
        // queued for nextStarted below.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return nextStarted(screen);
    }

    @Test
    public void programmedOrderWithServerChoicesIsCreatedAndShown() throws Exception {
        OtherProductsOrderBookingActivity screen = openBooking("prod-gas-20", "stationary");
        assertEquals(View.GONE, screen.findViewById(R.id.water_use).getVisibility());
        assertEquals("2 x Cilindro 20 kg", ((TextView) screen.findViewById(R.id.products)).getText().toString());
        choose(screen, R.id.payment_method, 1);
        // Position 4 is the programmed service type, as st-programmed below confirms, which
        // reveals the date and block inputs.
        choose(screen, R.id.service_type, 4);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.programmed_container).getVisibility());

        Calendar monday = Calendar.getInstance();
        // The do-while always moves at least one day, so the date is the next Monday strictly
        // after today: from a Friday three days on, from a Monday a full week.
        do {
            monday.add(Calendar.DAY_OF_MONTH, 1);
        } while (monday.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY);
        screen.findViewById(R.id.date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(monday.get(Calendar.YEAR), monday.get(Calendar.MONTH), monday.get(Calendar.DAY_OF_MONTH));
        // The positive button delivers the date to the screen's listener, which then fetches that
        // day's time blocks.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecyclerView blocks = screen.findViewById(R.id.time_blocks);
        await(() -> blocks.getAdapter().getItemCount() == 2);
        // Row 1, the second of the two blocks, is the one whose id 2 is checked in the stored
        // order.
        row(blocks, 1).performClick();
        assertEquals("De 12:00 a 18:00", ((TextView) screen.findViewById(R.id.selected_block)).getText().toString());
        ((EditText) screen.findViewById(R.id.reference)).setText("Portón verde");

        Intent next = placed(screen);
        assertEquals(OrderSuccessfullyPlacedActiivty.class.getName(), next.getComponent().getClassName());
        OrderResponse order = next.getParcelableExtra("serviceRequest");
        // Reads the order as the stub server stored it, so these checks cover the request the app
        // sent, not only what it displays.
        JsonObject stored = StubServer.order(order.getPid());
        assertEquals("cli-1", stored.get("client").getAsString());
        assertEquals("pm-cash", stored.get("paymentMethod").getAsString());
        assertEquals("st-programmed", stored.get("serviceType").getAsString());
        assertEquals(2, stored.getAsJsonObject("block").get("id").getAsInt());
        assertEquals("Portón verde", stored.get("reference").getAsString());
        // 900 is quantity 2 times the price 450.00.
        assertEquals(900.0, stored.get("totalCost").getAsDouble(), 0.001);
        assertEquals(2, stored.getAsJsonArray("description").get(0).getAsJsonObject().get("quantity").getAsInt());
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        monday.set(monday.get(Calendar.YEAR), monday.get(Calendar.MONTH), monday.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        // The expected value is local midnight on that Monday; milliseconds are cleared separately
        // because Calendar.getInstance carries the current ones.
        monday.set(Calendar.MILLISECOND, 0);
        // The server string is parsed as UTC, so the app must have sent local midnight converted
        // to UTC; at UTC-6, for example, that is 06:00:00.000Z on that Monday.
        assertEquals(monday.getTimeInMillis(), utc.parse(stored.get("programmedDate").getAsString()).getTime());
    }

    @Test
    public void waterTruckOrderCarriesItsWaterUseToTheOrderPlacedScreen() {
        // A truck-service product shows the water-use field, and service type 1 needs no date or
        // block.
        OtherProductsOrderBookingActivity booking = openBooking("prod-agua-pipa", AppConstants.truckService);
        choose(booking, R.id.payment_method, 1);
        choose(booking, R.id.service_type, 1);
        ((EditText) booking.findViewById(R.id.water_use)).setText("Riego");
        // Robolectric only records activity starts, so the placed screen is started here from the
        // captured intent.
        OrderSuccessfullyPlacedActiivty screen = start(OrderSuccessfullyPlacedActiivty.class, placed(booking));
        assertTrue(((TextView) screen.findViewById(R.id.amount)).getText().toString().endsWith("\nRiego"));
    }

    @Test
    public void eachMissingChoiceIsNamedTheServersRefusalShownAndARejectedSessionLogsOut() {
        // The stub server does not know this product, so once the form is complete the order is
        // refused.
        OtherProductsOrderBookingActivity screen = openBooking("prod-desconocido", "stationary");
        screen.findViewById(R.id.button_next).performClick();
        assertEquals(context.getString(R.string.choose_payment_method), dialogMessage());
        choose(screen, R.id.payment_method, 1);
        screen.findViewById(R.id.button_next).performClick();
        assertEquals(context.getString(R.string.choose_service_type), dialogMessage());
        choose(screen, R.id.service_type, 4);
        screen.findViewById(R.id.button_next).performClick();
        // A time block is demanded only because type 4 is programmed; each click reports one
        // missing choice, in this order.
        assertEquals(context.getString(R.string.choose_time_block), dialogMessage());

        // Going back to type 1 drops the block requirement, so this click actually sends the
        // order.
        choose(screen, R.id.service_type, 1);
        screen.findViewById(R.id.button_next).performClick();
        await(() -> "Producto no encontrado".equals(dialogMessage()));
        // After the refusal the screen stays and starts nothing.
        assertNull(nextStarted(screen));

        // Resetting discards the session signIn opened, so the same stored token is now rejected
        // and the screen ends in login.
        StubServer.reset();
        screen.findViewById(R.id.button_next).performClick();
        await(screen::isFinishing);
        assertEquals(LoginActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void orderPlacedShowsTheSummarySavesItsLocationAndGoesBackToTheDashboard() {
        OtherProductsOrderBookingActivity booking = openBooking("prod-gas-20", "stationary");
        choose(booking, R.id.payment_method, 1);
        choose(booking, R.id.service_type, 1);
        // A cart value is stored first so the next check shows the placed screen clears it.
        PrefsHelper.getPrefs(context).edit().putString(PreferenceKeys.shoppingCartKey, "{}").commit();
        OrderSuccessfullyPlacedActiivty screen = start(OrderSuccessfullyPlacedActiivty.class, placed(booking));
        assertNull(PrefsHelper.getObject(context, PreferenceKeys.shoppingCartKey, Object.class));
        assertEquals("Calle Roble 14, Col. Jardines", ((TextView) screen.findViewById(R.id.address)).getText().toString());
        assertEquals(context.getString(R.string.cash), ((TextView) screen.findViewById(R.id.payment_method)).getText().toString());
        assertEquals(context.getString(R.string.pending), ((TextView) screen.findViewById(R.id.status)).getText().toString());

        screen.findViewById(R.id.location).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name)).setText(" O");
        dialog.findViewById(R.id.accept_button).performClick();
        // A name like " O" is refused and the dialog stays open; only "Oficina" below is saved.
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.name)).setText("Oficina");
        dialog.findViewById(R.id.accept_button).performClick();
        TextView myLocation = screen.findViewById(R.id.my_location);
        // The save goes to the server, so the label changes only after the answer arrives.
        await(() -> "Oficina".equals(myLocation.getText().toString()));

        JsonArray places = StubServer.state().getAsJsonArray("locations");
        // The new place is the last server entry; per-driver-1 is the signed-in driver and 19.441
        // is the latitude passed to booking.
        JsonObject saved = places.get(places.size() - 1).getAsJsonObject();
        assertEquals("Oficina", saved.get("name").getAsString());
        assertEquals("per-driver-1", saved.get("owner").getAsString());
        assertEquals(19.441, saved.get("latitude").getAsDouble(), 1e-6);
        assertEquals(3, PrefsHelper.getObject(context, PreferenceKeys.locationsSavedKey, Location.class).getLocations().size());
        // The saved place's server id becomes the favourite address stored on the device.
        assertEquals(saved.get("_id").getAsString(), PrefsHelper.getString(context, PreferenceKeys.favAddressKey));

        screen.findViewById(R.id.back_container).performClick();
        assertEquals(DashBoard.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void jugOrderWithAnotherProductAndAFixedDiscountShowsItsTotal() {
        signIn(EMAIL);
        // A jug of type exchange plus a product of another type, with a fixed 20.0 discount since
        // shouldCalculateAsPercentage is false.
        String jug = "{\"product\":{\"name\":\"Garrafón 20 L\",\"productType\":{\"name\":\"exchange\"},\"brand\":{\"name\":\"Agua Clara\"}},\"quantity\":1}";
        String other = "{\"product\":{\"name\":\"Regulador\",\"productType\":{\"name\":\"edible\"}},\"quantity\":1}";
        OrderResponse order = new Gson().fromJson("{\"pid\":\"ord-9\",\"address\":\"Calle Roble 14\",\"totalCost\":165.0,"
                + "\"status\":{\"name\":\"pending\"},\"serviceType\":{\"name\":\"economic\"},\"paymentMethod\":{\"name\":\"cash\"},"
                + "\"description\":[" + jug + "," + other + "],\"initialRequestedProducts\":[" + jug + "," + other + "],"
                + "\"discounts\":[{\"name\":\"Promo\",\"discount\":20.0,\"shouldCalculateAsPercentage\":false}]}", OrderResponse.class);
        Intent intent = new Intent(context, OrderSuccessfullyPlacedActiivty.class).putExtra("serviceRequest", order)
                .putExtra(AppConstants.myLocation, "").putExtra(AppConstants.promoCode, "");
        // Android hands the intent to the next screen through a Parcel.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds before reading; the round trip exercises OrderResponse's parcelling of all these
        // fields.
        parcel.setDataPosition(0);
        OrderSuccessfullyPlacedActiivty screen = start(OrderSuccessfullyPlacedActiivty.class, Intent.CREATOR.createFromParcel(parcel));
        // The amount shows the order's totalCost of 165.0 with a currency sign and two decimals.
        assertEquals("$165.00", text(screen, R.id.amount));
        // The server's service type "economic" is shown under the standard label.
        assertEquals(context.getString(R.string.standard), text(screen, R.id.service_type));
    }
}
