/*
 * Robolectric tests drive the category list, the paged product list, the cart screen and the
 * hand-off to booking against the stub HTTP server and the cart kept in shared preferences. Each
 * test signs in and starts a screen with the client extras from withClient. It waits on the list
 * adapter for the server's answer, then acts on rows and checks the stored cart, the badge text,
 * dialogs, toasts and the Intent the screen started next. Stub catalogue edits are made under the
 * StubServer.class lock before the screen starts, so the first request already sees them. Tests
 * that stop the server or put up a refusing gateway check that loading ends cleanly rather than
 * that data arrives.
 */
package com.driver.enterprise;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.driver.enterprise.activities.CategoriesActivity;
import com.driver.enterprise.activities.OtherProductsOrderBookingActivity;
import com.driver.enterprise.activities.ProductsActivity;
import com.driver.enterprise.activities.ShoppingCartActivity;
import com.driver.enterprise.dataobject.Product;
import com.driver.enterprise.dataobject.ShoppingCart;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.common.AppConstants;
import app.listing.CategoryAdapter;
import app.listing.ProductAdapter;
import app.common.PreferenceKeys;
import app.common.PrefsHelper;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs: categories, products (paging, quantities, badge, cart, booking) and the cart. */
public class CatalogueCartTest extends AppTest {

    /**
     * Every screen after client selection expects these client extras: address, latitude,
     * longitude, charge type and client pid, all as strings. Tests assert the same values on the
     * next Intent, which shows each screen passes them through unchanged.
     */
    private Intent withClient(Class<?> screen) {
        return new Intent(context, screen).putExtra(AppConstants.addressKey, "Calle Roble 14, Col. Jardines")
                .putExtra(AppConstants.latitudeKey, "19.441").putExtra(AppConstants.longitudeKey, "-99.1405")
                .putExtra(AppConstants.chargeType, "gas").putExtra(AppConstants.clientPid, "cli-1");
    }

    /**
     * commit() writes synchronously, so the cart is already in preferences when the screen under
     * test starts and reads it.
     */
    private void storeCart(String json) {
        PrefsHelper.getPrefs(context).edit().putString(PreferenceKeys.shoppingCartKey, json).commit();
    }

    /**
     * A null result means the cart key is absent, which the tests read as an emptied cart.
     */
    private ShoppingCart storedCart() {
        return PrefsHelper.getObject(context, PreferenceKeys.shoppingCartKey, ShoppingCart.class);
    }

    /**
     * Two products keyed by pid, so the subtotal is 2 × 450.00 + 1 × 180.00 = 1,080.00. Raising
     * the regulator to 3 gives 900.00 + 540.00 = 1,440.00, the two figures the cart-screen test
     * expects.
     */
    private static final String CART = "{\"products\":{"
            + "\"prod-gas-20\":{\"pid\":\"prod-gas-20\",\"name\":\"Cilindro 20 kg\",\"price\":\"450.00\",\"quantity\":2},"
            + "\"prod-regulador\":{\"pid\":\"prod-regulador\",\"name\":\"Regulador\",\"price\":\"180.00\",\"quantity\":1}}}";

    @Test
    public void categoriesFromTheServerOpenTheirProducts() {
        signIn(EMAIL);
        CategoriesActivity screen = start(CategoriesActivity.class, withClient(CategoriesActivity.class));
        RecyclerView list = screen.findViewById(R.id.recycler_view_categories);
        // Categories arrive asynchronously, so the test waits for both rows before it reads row 1.
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Agua", text(row(list, 1), R.id.category_name));

        // Clicking the second category must start ProductsActivity with that category's id and the
        // client extras copied over.
        row(list, 1).performClick();
        Intent next = nextStarted(screen);
        assertEquals(ProductsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("cat-agua", next.getStringExtra(AppConstants.categoryKey));
        assertEquals("cli-1", next.getStringExtra(AppConstants.clientPid));
        assertEquals("Calle Roble 14, Col. Jardines", next.getStringExtra(AppConstants.addressKey));
        assertEquals("-99.1405", next.getStringExtra(AppConstants.longitudeKey));
    }

    @Test
    public void backWithAFilledCartAsksBeforeEmptyingIt() {
        signIn(EMAIL);
        storeCart(CART);
        CategoriesActivity screen = start(CategoriesActivity.class, withClient(CategoriesActivity.class));
        // With a stored cart, back is held: the screen stays open behind a confirmation dialog.
        // Only accepting it deletes the cart key and finishes the screen.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        assertEquals(context.getString(R.string.shopping_cart_will_be_deleted), dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.accept_button).performClick();
        idle();
        assertNull(storedCart());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void productsPageQuantitiesFillTheCartAndNextBooksThem() {
        signIn(EMAIL);
        // Adds ten copies of the stub's third product, each under a new pid, to the water
        // catalogue, bringing it to the twelve products the scroll step expects. The lock is the
        // same one the stub server holds while it reads this state.
        synchronized (StubServer.class) {
            JsonArray products = StubServer.state().getAsJsonArray("products");
            JsonObject jug = products.get(2).getAsJsonObject();
            for (int i = 1; i <= 10; i++) {
                JsonObject copy = jug.deepCopy();
                copy.addProperty("pid", "prod-agua-x" + i);
                products.add(copy);
            }
        }
        ProductsActivity screen = start(ProductsActivity.class, withClient(ProductsActivity.class).putExtra(AppConstants.categoryKey, "cat-agua"));
        RecyclerView list = screen.findViewById(R.id.recycler_view_products);
        // Waits for a ProductAdapter holding at least the first page of ten before any row is
        // read.
        await(() -> list.getAdapter() instanceof ProductAdapter && list.getAdapter().getItemCount() >= 10);
        assertEquals("Garrafón 20 L", text(row(list, 0), R.id.textViewName));

        // more pages on scroll: 12 products in stock in this category
        list.scrollBy(0, 100000);
        // A count of exactly 12 shows the scroll fetched page two and appended only its two
        // remaining products, with nothing loaded twice.
        await(() -> list.getAdapter().getItemCount() == 12);
        // Scrolling back brings row 0 into view again, so its quantity field is bound and can be
        // found.
        list.scrollToPosition(0);

        ((EditText) row(list, 0).findViewById(R.id.editTextQuantity)).setText("3");
        idle();
        // After the text change is processed, the cart already holds 3 units of this product, with
        // no separate add step.
        assertEquals(Integer.valueOf(3), storedCart().getProducts().get("prod-agua-20").getQuantity());
        // The badge counts distinct products in the cart (1), not units (3).
        assertEquals("1", ((TextView) screen.findViewById(R.id.shopping_cart_value)).getText().toString());

        screen.findViewById(R.id.shopping_cart_container).performClick();
        assertEquals(ShoppingCartActivity.class.getName(), nextStarted(screen).getComponent().getClassName());

        // Next sends the cart's products to booking as a parcelable list, here one product with
        // quantity 3, together with the client extras.
        screen.findViewById(R.id.button_next).performClick();
        Intent booking = nextStarted(screen);
        assertEquals(OtherProductsOrderBookingActivity.class.getName(), booking.getComponent().getClassName());
        ArrayList<Product> chosen = booking.getParcelableArrayListExtra(AppConstants.selectedProductList);
        assertEquals(1, chosen.size());
        assertEquals("prod-agua-20", chosen.get(0).getPid());
        assertEquals(Integer.valueOf(3), chosen.get(0).getQuantity());
        assertEquals("cli-1", booking.getStringExtra(AppConstants.clientPid));
        assertEquals("19.441", booking.getStringExtra(AppConstants.latitudeKey));
    }

    @Test
    public void anEmptyCartIsNeitherOpenedNorBooked() {
        signIn(EMAIL);
        ProductsActivity screen = start(ProductsActivity.class, withClient(ProductsActivity.class).putExtra(AppConstants.categoryKey, "cat-gas"));
        // With nothing in the cart, the cart icon gives a toast instead of opening the cart
        // screen.
        screen.findViewById(R.id.shopping_cart_container).performClick();
        assertEquals(context.getString(R.string.cart_empty), ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.button_next).performClick();
        assertEquals(context.getString(R.string.add_one_product), dialogMessage());
        // Next with an empty cart shows the add-a-product dialog and starts no screen at all.
        assertNull(nextStarted(screen));
    }

    @Test
    public void aCartEmptiedOnTheCartScreenDoesNotComeBackWithTheNextQuantity() {
        signIn(EMAIL);
        ProductsActivity screen = start(ProductsActivity.class, withClient(ProductsActivity.class).putExtra(AppConstants.categoryKey, "cat-gas"));
        RecyclerView list = screen.findViewById(R.id.recycler_view_products);
        // Two gas products are listed: row 0, and row 1 with pid prod-regulador.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        ((EditText) row(list, 0).findViewById(R.id.editTextQuantity)).setText("2");
        idle();

        screen.findViewById(R.id.shopping_cart_container).performClick();
        // The cart screen is started from the Intent the product screen sent, so both screens
        // share the same preferences.
        ShoppingCartActivity cart = start(ShoppingCartActivity.class, nextStarted(screen));
        // On the cart screen Next is the empty-cart action, which asks for confirmation before it
        // deletes.
        cart.findViewById(R.id.button_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.accept_button).performClick();
        idle();
        // The product screen, which was never restarted, must show 0 on its badge once the cart is
        // emptied elsewhere.
        assertEquals("0", ((TextView) screen.findViewById(R.id.shopping_cart_value)).getText().toString());

        ((EditText) row(list, 1).findViewById(R.id.editTextQuantity)).setText("1");
        idle();
        // Only the regulator may be in the cart. The quantity of 2 typed earlier must not be
        // written back from the product screen's memory when a later quantity is entered.
        assertEquals(java.util.Collections.singleton("prod-regulador"), storedCart().getProducts().keySet());
    }

    @Test
    public void cartShowsItsProductsChangedQuantitiesSubtotalAndEmpties() {
        signIn(EMAIL);
        storeCart(CART);
        // The cart screen reads only the stored cart, so it needs no client extras.
        ShoppingCartActivity screen = start(ShoppingCartActivity.class, new Intent(context, ShoppingCartActivity.class));
        RecyclerView list = screen.findViewById(R.id.recycler_view_products);
        TextView subtotal = screen.findViewById(R.id.textView_subtotal_value);
        assertEquals(2, list.getAdapter().getItemCount());
        // The subtotal is formatted with a currency sign, thousands grouping and two decimals.
        assertEquals("$1,080.00", subtotal.getText().toString());
        assertTrue(subtotal.isShown() && screen.findViewById(R.id.shopping_cart_value).isShown());

        // The cart keys products by pid, so row order is not fixed; the regulator row is therefore
        // found by its name.
        android.view.View regulator = text(row(list, 0), R.id.textViewName).equals("Regulador") ? row(list, 0) : row(list, 1);
        ((EditText) regulator.findViewById(R.id.editTextQuantity)).setText("3");
        idle();
        // Changing a quantity recalculates the subtotal at once (3 × 180 + 2 × 450 = 1,440.00) and
        // saves the new quantity.
        assertEquals("$1,440.00", subtotal.getText().toString());
        assertEquals(Integer.valueOf(3), storedCart().getProducts().get("prod-regulador").getQuantity());

        screen.findViewById(R.id.button_next).performClick();
        // Next on the cart screen asks before it deletes the whole cart. Accepting removes the key
        // and closes the screen.
        assertEquals(context.getString(R.string.delete_content_shopping_cart), dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.accept_button).performClick();
        idle();
        assertNull(storedCart());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void productsRefusedWithoutBodyStopLoading() throws Exception {
        signIn(EMAIL);
        // While the gateway answers product requests with an empty body, loading must end with an
        // empty adapter rather than wait forever.
        HttpServer gateway = gateway("");
        try {
            ProductsActivity screen = start(ProductsActivity.class, withClient(ProductsActivity.class).putExtra(AppConstants.categoryKey, "cat-gas"));
            RecyclerView list = screen.findViewById(R.id.recycler_view_products);
            await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 0);
        } finally {
            // The stop runs in finally, so the gateway's port is freed even when the wait fails.
            gateway.stop(0);
        }
    }

    /** Ten more water jugs in stock: the water category then has two pages. */
    private static void moreWater() {
        // The same ten-copy edit as in the paging test, bringing the water category to twelve
        // products, or two pages.
        synchronized (StubServer.class) {
            JsonArray products = StubServer.state().getAsJsonArray("products");
            for (int i = 1; i <= 10; i++) {
                JsonObject copy = products.get(2).getAsJsonObject().deepCopy();
                copy.addProperty("pid", "prod-agua-x" + i);
                products.add(copy);
            }
        }
    }

    @Test
    public void categoriesThatCannotLoadEndTheLoadingWithAMessage() {
        signIn(EMAIL);
        // With no connection the category request fails. The screen must still end with a
        // CategoryAdapter set and show the network toast.
        StubServer.stop(); // no connection
        CategoriesActivity screen = start(CategoriesActivity.class, withClient(CategoriesActivity.class));
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(context.getString(R.string.network_service_message), ShadowToast.getTextOfLatestToast());
        assertTrue(((RecyclerView) screen.findViewById(R.id.recycler_view_categories)).getAdapter() instanceof CategoryAdapter);
    }

    @Test
    public void aReusedRowShowsTheDescriptionAndImageOfItsNewItem() {
        signIn(EMAIL);
        synchronized (StubServer.class) {
            // The regulator loses its description and image URL, and the second category loses its
            // image URL, so rebinding has something to undo.
            JsonObject regulator = StubServer.state().getAsJsonArray("products").get(4).getAsJsonObject();
            regulator.addProperty("description", "");
            regulator.remove("imageUrl");
            StubServer.state().getAsJsonArray("categories").get(1).getAsJsonObject().remove("imageUrl");
        }
        ProductsActivity screen = start(ProductsActivity.class, withClient(ProductsActivity.class).putExtra(AppConstants.categoryKey, "cat-gas"));
        RecyclerView list = screen.findViewById(R.id.recycler_view_products);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        ProductAdapter products = (ProductAdapter) list.getAdapter();
        // One holder bound twice mimics a recycled row. Views hidden for the regulator, which has
        // no description or image, must be visible again once the row shows product 0.
        ProductAdapter.ProductViewHolder row = products.onCreateViewHolder(list, 0);
        products.onBindViewHolder(row, 1); // the regulator: no description, no image
        products.onBindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.textViewDescription).getVisibility());
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.imageProduct).getVisibility());

        CategoriesActivity categories = start(CategoriesActivity.class, withClient(CategoriesActivity.class));
        RecyclerView categoryList = categories.findViewById(R.id.recycler_view_categories);
        await(() -> categoryList.getAdapter().getItemCount() == 2);
        CategoryAdapter adapter = (CategoryAdapter) categoryList.getAdapter();
        CategoryAdapter.CategoryViewHolder categoryRow = adapter.onCreateViewHolder(categoryList, 0);
        adapter.onBindViewHolder(categoryRow, 0);
        ImageView image = categoryRow.itemView.findViewById(R.id.imageCategory);
        // A bitmap stands for the gas picture already loaded in the row. Binding the water
        // category, which has no image URL, must replace it with the placeholder drawable.
        image.setImageBitmap(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)); // the gas picture, loaded
        adapter.onBindViewHolder(categoryRow, 1); // water: no image
        assertEquals(R.drawable.ic_gotta_aqua_blanco_toolbar, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void rowsBoundAgainLeaveTheCartAsItIsAndAHugeQuantityIsIgnored() {
        signIn(EMAIL);
        moreWater();
        ProductsActivity screen = start(ProductsActivity.class, withClient(ProductsActivity.class).putExtra(AppConstants.categoryKey, "cat-agua"));
        RecyclerView list = screen.findViewById(R.id.recycler_view_products);
        // Waits for exactly the first page of ten, so page two has not loaded yet.
        await(() -> list.getAdapter() instanceof ProductAdapter && list.getAdapter().getItemCount() == 10);
        EditText quantity = shown(list, 0).findViewById(R.id.editTextQuantity);
        quantity.setText("3");
        // 99,999,999,999 is larger than the int maximum of 2,147,483,647. The quantity must be
        // ignored, and the 3 entered before it is kept.
        quantity.setText("99999999999");
        idle();
        assertEquals(Integer.valueOf(3), storedCart().getProducts().get("prod-agua-20").getQuantity());

        // Removing the key directly does what emptying on the cart screen does. Loading page two
        // rebinds row 0, which still shows 3, and that rebinding must not write the cart back, so
        // it stays null.
        PrefsHelper.remove(context, PreferenceKeys.shoppingCartKey); // emptied on the cart screen
        list.scrollBy(0, 100000);
        await(() -> list.getAdapter().getItemCount() == 12);
        shown(list, 0);
        assertNull(storedCart());
    }

    @Test
    public void aNextPageThatFailsIsAskedForAgainOnTheNextScroll() throws Exception {
        signIn(EMAIL);
        moreWater();
        ProductsActivity screen = start(ProductsActivity.class, withClient(ProductsActivity.class).putExtra(AppConstants.categoryKey, "cat-agua"));
        RecyclerView list = screen.findViewById(R.id.recycler_view_products);
        await(() -> list.getAdapter() instanceof ProductAdapter && list.getAdapter().getItemCount() == 10);
        // With the server stopped after page one, the page-two request fails. The current page
        // stays 1 and the list keeps its ten rows.
        StubServer.stop(); // no connection
        list.scrollBy(0, 100000);
        await(() -> ProductsActivity.getCurrentPage(screen) == 1);
        assertEquals(10, list.getAdapter().getItemCount());

        StubServer.start();
        // Scrolling up and then down fires a new scroll event, so the failed page is asked for
        // again and appended, ending with 12 rows.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        await(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("prod-agua-x9", ((ProductAdapter) list.getAdapter()).getProducts().get(10).getPid());
    }

    @Test
    public void aProductsAnswerWithoutAListAddsNothing() {
        signIn(EMAIL);
        ProductsActivity screen = start(ProductsActivity.class, withClient(ProductsActivity.class).putExtra(AppConstants.categoryKey, "cat-gas"));
        RecyclerView list = screen.findViewById(R.id.recycler_view_products);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // The products callback is called directly with an empty ProductList and then with null;
        // neither call may change the two rows already shown.
        screen.onProducts(new com.driver.enterprise.dataobject.ProductList());
        screen.onProducts(null);
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
