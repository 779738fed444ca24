/*
 * Shows the shopping cart stored as JSON in shared preferences, lists its products, and keeps the
 * item count and subtotal labels in step with that stored value. onCreate inflates the binding,
 * initViews builds the list and starts observing the stored cart, and setupListeners wires the
 * clear button and the paged loading on scroll. Each step reads fields that the step before it
 * sets. Every change to the stored cart string goes through onCartChanged, which parses it again
 * and recomputes both labels. Clearing removes the stored cart and closes the screen.
 */
package com.driver.enterprise.activities;

import app.common.DialogHelper;
import app.common.PreferenceKeys;
import app.common.PrefsHelper;
import app.common.PreferencesKt;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api2.ProductRequest;
import app.binding.ActivityShoppingCartBinding;
import app.listing.ProductAdapter;

import com.driver.enterprise.R;
import com.driver.enterprise.dataobject.Product;
import com.driver.enterprise.dataobject.ProductList;
import com.driver.enterprise.dataobject.ShoppingCart;
import com.todkars.shimmer.ShimmerRecyclerView;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;

import kotlin.collections.CollectionsKt;

public final class ShoppingCartActivity extends AppActivity {


    private ActivityShoppingCartBinding binding;
    /**
     * When true, the next scroll event only clears this flag and requests no page.
     */
    private boolean scrollLocked;
    private ProductRequest productsManager;
    /**
     * Must be non-null before the scroll listener will request another page.
     */
    private ProductList productList;
    private String categoryId;

    /**
     * 1-based number of the last requested product page. The scroll listener raises it before each
     * request.
     */
    private int currentPage = 1;

    private SharedPreferences prefs;

    /**
     * Latest cart parsed by onCartChanged from the stored JSON. It is null if the stored string
     * parses to null.
     */
    private ShoppingCart shoppingCart;
    /**
     * Upper bound for paging. While it stays at its default of 0, currentPage (1) is never below
     * it, so no further page is requested.
     */
    private int totalPages;
    private DialogHelper utility;

    /**
     * These static getters and setters take the activity as a parameter, so the anonymous scroll
     * listener can read and change private state. Each one reads or writes the field directly,
     * with no checks.
     */
    public static final String getCategoryId(ShoppingCartActivity shoppingCartActivity) {
        return shoppingCartActivity.categoryId;
    }

    public static final boolean isScrollLocked(ShoppingCartActivity shoppingCartActivity) {
        return shoppingCartActivity.scrollLocked;
    }

    public static final int getTotalPages(ShoppingCartActivity shoppingCartActivity) {
        return shoppingCartActivity.totalPages;
    }

    public static final int getCurrentPage(ShoppingCartActivity shoppingCartActivity) {
        return shoppingCartActivity.currentPage;
    }

    public static final ProductList getProductList(ShoppingCartActivity shoppingCartActivity) {
        return shoppingCartActivity.productList;
    }

    public static final ProductRequest getProductsManager(ShoppingCartActivity shoppingCartActivity) {
        return shoppingCartActivity.productsManager;
    }

    public static final DialogHelper getUtility(ShoppingCartActivity shoppingCartActivity) {
        return shoppingCartActivity.utility;
    }

    public static final void setScrollLocked(ShoppingCartActivity shoppingCartActivity, boolean locked) {
        shoppingCartActivity.scrollLocked = locked;
    }

    public static final void setCurrentPage(ShoppingCartActivity shoppingCartActivity, int page) {
        shoppingCartActivity.currentPage = page;
    }

    /**
     * Handles clicks on the bottom button. It only opens a confirmation dialog, and only that
     * dialog's confirm action reaches onClearCartConfirmed. The null check throws if initViews has
     * not yet created the helper.
     */
    private static final void onClearCartClicked(ShoppingCartActivity shoppingCartActivity, View view) {
        Intrinsics.checkNotNullParameter(shoppingCartActivity, "this$0");
        DialogHelper dialogHelper = shoppingCartActivity.utility;
        if (dialogHelper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("utilityObj");
            dialogHelper = null;
        }
        dialogHelper.showConfirmationDialog("", shoppingCartActivity.getString(R.string.delete_content_shopping_cart), shoppingCartActivity, view1 -> onClearCartConfirmed(shoppingCartActivity, view1));
    }

    /**
     * Deletes the stored cart entry as a whole, dismisses the dialog the helper currently holds,
     * and closes the screen. The removal comes before finish, so the preference is changed even
     * though the activity is leaving.
     */
    private static final void onClearCartConfirmed(ShoppingCartActivity shoppingCartActivity, View view) {
        Intrinsics.checkNotNullParameter(shoppingCartActivity, "this$0");
        PrefsHelper.remove(shoppingCartActivity, PreferenceKeys.shoppingCartKey);
        DialogHelper dialogHelper = shoppingCartActivity.utility;
        if (dialogHelper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("utilityObj");
            dialogHelper = null;
        }
        dialogHelper.currentDialog.dismiss();
        shoppingCartActivity.finish();
    }

    private static final void onBackClicked(ShoppingCartActivity shoppingCartActivity, View view) {
        Intrinsics.checkNotNullParameter(shoppingCartActivity, "this$0");
        shoppingCartActivity.finish();
    }

    /**
     * Observer for the stored cart string: each new value replaces shoppingCart and recomputes
     * both labels. When the cart or its product map is null, the count label shows the text
     * "null", because String.valueOf gets a null Integer, and the subtotal stays at 0.0.
     */
    private static final void onCartChanged(ShoppingCartActivity shoppingCartActivity, String json) {
        Integer count;
        Map products;
        Intrinsics.checkNotNullParameter(shoppingCartActivity, "this$0");
        shoppingCartActivity.shoppingCart = new Gson().fromJson(json, ShoppingCart.class);
        ActivityShoppingCartBinding activityShoppingCartBinding = shoppingCartActivity.binding;
        DialogHelper dialogHelper = null;
        if (activityShoppingCartBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            activityShoppingCartBinding = null;
        }
        TextView textView = activityShoppingCartBinding.shoppingCartValue;
        ShoppingCart shoppingCart2 = shoppingCartActivity.shoppingCart;
        if (shoppingCart2 == null || (products = shoppingCart2.getProducts()) == null) {
            count = null;
        } else {
            count = Integer.valueOf(products.size());
        }
        textView.setText(String.valueOf(count));
        // Running sum of price times quantity over every product in the map. An empty map leaves
        // it at 0.0.
        double subtotal = 0.0d;
        ShoppingCart shoppingCart3 = shoppingCartActivity.shoppingCart;
        if (shoppingCart3 != null) {
            Map products2 = shoppingCart3.getProducts();
            if (products2 != null) {
                Iterable iterable = products2.values();
                if (iterable != null) {
                    Iterator it = iterable.iterator();
                    while (it.hasNext()) {
                        Product product = (Product) it.next();
                        // Prices are strings, so a non-numeric price throws NumberFormatException
                        // here. A null quantity fails the check below. Either one stops the
                        // subtotal label from being updated.
                        double parseDouble = Double.parseDouble(product.getPrice());
                        Number quantity = product.getQuantity();
                        Intrinsics.checkNotNullExpressionValue(quantity, "product.quantity");
                        subtotal += parseDouble * quantity.doubleValue();
                    }
                }
            }
        }
        ActivityShoppingCartBinding activityShoppingCartBinding2 = shoppingCartActivity.binding;
        if (activityShoppingCartBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            activityShoppingCartBinding2 = null;
        }
        TextView textView2 = activityShoppingCartBinding2.subtotalValue;
        DialogHelper dialogHelper2 = shoppingCartActivity.utility;
        if (dialogHelper2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("utilityObj");
        } else {
            dialogHelper = dialogHelper2;
        }
        // Example: a price of "2.50" with quantity 3 plus "10" with quantity 1 gives subtotal = 17.5. The
        // string "17.5" goes to formatAmount and the result gets a "$" prefix.
        textView2.setText(Intrinsics.stringPlus("$", dialogHelper.formatAmount(String.valueOf(subtotal))));
    }

    /**
     * Runs from onCreate after initViews, so binding is already set. The click and scroll handlers
     * it installs read utility, which initViews creates.
     */
    @Override
    public void setupListeners() {
        super.setupListeners();
        ActivityShoppingCartBinding activityShoppingCartBinding = this.binding;
        ActivityShoppingCartBinding activityShoppingCartBinding2 = null;
        if (activityShoppingCartBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            activityShoppingCartBinding = null;
        }
        activityShoppingCartBinding.buttonNext.setOnClickListener(view -> onClearCartClicked(this, view));
        ActivityShoppingCartBinding activityShoppingCartBinding3 = this.binding;
        if (activityShoppingCartBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            activityShoppingCartBinding2 = activityShoppingCartBinding3;
        }
        // This fires on every scroll event. The guards below send a request only when the list
        // cannot scroll further down, a product list is present and pages remain.
        activityShoppingCartBinding2.recyclerViewProducts.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
                super.onScrolled(recyclerView, dx, dy);
                if (!ShoppingCartActivity.isScrollLocked(ShoppingCartActivity.this)) {
                    // Load the next page once the list is scrolled to its end
                    if (!recyclerView.canScrollVertically(1)
                            && ShoppingCartActivity.getProductList(ShoppingCartActivity.this) != null
                            && ShoppingCartActivity.getCurrentPage(ShoppingCartActivity.this)
                            < ShoppingCartActivity.getTotalPages(ShoppingCartActivity.this)) {
                        // The page is raised before the request, so the request asks for the next
                        // page. For example, with currentPage 1 and totalPages 3, this call asks
                        // for page 2 and a later one asks for page 3. After that, 3 < 3 fails and
                        // loading stops.
                        ShoppingCartActivity.setCurrentPage(ShoppingCartActivity.this, ShoppingCartActivity.getCurrentPage(ShoppingCartActivity.this) + 1);
                        ProductRequest productRequest = ShoppingCartActivity.getProductsManager(ShoppingCartActivity.this);
                        DialogHelper dialogHelper = null;
                        if (productRequest == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("prodcutsManager");
                            productRequest = null;
                        }
                        // Every request started by scrolling passes true as the third argument.
                        // The progress dialog is shown right after the request starts.
                        productRequest.searchProducts(ShoppingCartActivity.getCategoryId(ShoppingCartActivity.this), ShoppingCartActivity.getCurrentPage(ShoppingCartActivity.this), true);
                        DialogHelper utilityHelper = ShoppingCartActivity.getUtility(ShoppingCartActivity.this);
                        if (utilityHelper == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("utilityObj");
                        } else {
                            dialogHelper = utilityHelper;
                        }
                        ShoppingCartActivity shoppingCartActivity = ShoppingCartActivity.this;
                        dialogHelper.showProgress(shoppingCartActivity, shoppingCartActivity.getString(R.string.loading));
                    }
                } else {
                    // A locked listener skips this one event and unlocks, so the next scroll at
                    // the bottom can load again.
                    ShoppingCartActivity.setScrollLocked(ShoppingCartActivity.this, false);
                }
            }
        });
    }

    /**
     * Snapshot of the cart's products, taken once in initViews and handed to the adapter.
     * onCartChanged updates the labels but does not rebuild this list.
     */
    private List<Product> products = new ArrayList();
    private ProductAdapter productsAdapter;

    /**
     * Reads the stored cart once, right away, to fill the adapter, then observes the same key for
     * later changes. The shimmer is shown and hidden within this one call. The observer is
     * registered before utility is created. LiveData dispatches to an observer only once its owner
     * is started, which comes after onCreate, so onCartChanged finds utility set.
     */
    @Override
    public void initViews() {
        super.initViews();
        ShoppingCartActivity shoppingCartActivity = this;
        SharedPreferences prefs = PrefsHelper.getPrefs(shoppingCartActivity);
        Intrinsics.checkNotNullExpressionValue(prefs, "getSharedPreferences(this)");
        this.prefs = prefs;
        String cartKey = PreferenceKeys.shoppingCartKey;
        Intrinsics.checkNotNullExpressionValue(cartKey, "SHOPPING_CART");
        // "{}" is the fallback when the key is absent, so Gson yields an empty ShoppingCart object
        // instead of null.
        LiveData<String> asLiveData = PreferencesKt.asLiveData(prefs, cartKey, "{}");
        ShoppingCart shoppingCart = new Gson().fromJson(asLiveData.getValue(), ShoppingCart.class);
        ActivityShoppingCartBinding activityShoppingCartBinding = this.binding;
        ActivityShoppingCartBinding activityShoppingCartBinding2 = null;
        if (activityShoppingCartBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            activityShoppingCartBinding = null;
        }
        activityShoppingCartBinding.recyclerViewProducts.showShimmer();
        // Copies the map's values into a new mutable list, in the map's iteration order. This
        // requires the parsed cart to carry a non-null product map.
        this.products = CollectionsKt.toMutableList(shoppingCart.getProducts().values());
        ActivityShoppingCartBinding activityShoppingCartBinding3 = this.binding;
        if (activityShoppingCartBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            activityShoppingCartBinding3 = null;
        }
        activityShoppingCartBinding3.shoppingCartContainer.setVisibility(View.GONE);
        ActivityShoppingCartBinding activityShoppingCartBinding4 = this.binding;
        if (activityShoppingCartBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            activityShoppingCartBinding4 = null;
        }
        activityShoppingCartBinding4.toolbar.title.setText(getString(R.string.shopping_cart));
        ActivityShoppingCartBinding activityShoppingCartBinding5 = this.binding;
        if (activityShoppingCartBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            activityShoppingCartBinding5 = null;
        }
        // The toolbar's back area closes this screen without touching the cart.
        activityShoppingCartBinding5.toolbar.backContainer.setOnClickListener(view -> onBackClicked(shoppingCartActivity, view));
        ActivityShoppingCartBinding activityShoppingCartBinding6 = this.binding;
        if (activityShoppingCartBinding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            activityShoppingCartBinding6 = null;
        }
        activityShoppingCartBinding6.buttonNext.setText("Vaciar carrito");
        List<Product> list = this.products;
        Intrinsics.checkNotNullExpressionValue(shoppingCart, "shoppingCart");
        // The adapter receives both the product list and the parsed cart it came from.
        this.productsAdapter = new ProductAdapter(list, shoppingCartActivity, shoppingCart);
        ActivityShoppingCartBinding activityShoppingCartBinding7 = this.binding;
        if (activityShoppingCartBinding7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            activityShoppingCartBinding7 = null;
        }
        activityShoppingCartBinding7.recyclerViewProducts.setLayoutManager(new LinearLayoutManager(shoppingCartActivity));
        asLiveData.observe(this, value -> onCartChanged(shoppingCartActivity, value));
        ActivityShoppingCartBinding activityShoppingCartBinding8 = this.binding;
        if (activityShoppingCartBinding8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            activityShoppingCartBinding8 = null;
        }
        ShimmerRecyclerView shimmerRecyclerView = activityShoppingCartBinding8.recyclerViewProducts;
        ProductAdapter productAdapter = this.productsAdapter;
        if (productAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("productsAdapter");
            productAdapter = null;
        }
        shimmerRecyclerView.setAdapter(productAdapter);
        // Created here, after the observer is registered, and read later by the clear-cart
        // handlers, onCartChanged and the paging listener.
        this.utility = new DialogHelper(shoppingCartActivity);
        ActivityShoppingCartBinding activityShoppingCartBinding9 = this.binding;
        if (activityShoppingCartBinding9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            activityShoppingCartBinding2 = activityShoppingCartBinding9;
        }
        activityShoppingCartBinding2.recyclerViewProducts.hideShimmer();
    }

    /**
     * The binding must be assigned and set as content before initViews and setupListeners run,
     * because both read binding and throw if it is unset.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ActivityShoppingCartBinding activityShoppingCartBindingInflate = ActivityShoppingCartBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(activityShoppingCartBindingInflate, "inflate(layoutInflater)");
        this.binding = activityShoppingCartBindingInflate;
        if (activityShoppingCartBindingInflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            activityShoppingCartBindingInflate = null;
        }
        setContentView(activityShoppingCartBindingInflate.getRoot());
        initViews();
        setupListeners();
    }
}
