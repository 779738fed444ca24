/*
 * Lists the products of one category page by page, alongside a shopping cart stored as JSON in
 * shared preferences, and books the selected cart products. onCreate reads the address, client and
 * category extras, builds the views, and loadProducts asks ProductRequest for the first page.
 * onProducts appends each page to the product list the adapter shows, and scrolling to the end
 * asks for the next page. A LiveData over the cart preference keeps the cart field and its counter
 * current, and the book button forwards the cart's products with the extras to the booking screen.
 */
package com.driver.enterprise.activities;

import app.common.AppConstants;
import app.common.DialogHelper;
import app.common.PreferenceKeys;
import app.common.PrefsHelper;
import app.common.PreferencesKt;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.driver.enterprise.R;
import com.driver.enterprise.dataobject.Product;
import com.driver.enterprise.dataobject.ProductList;
import com.driver.enterprise.dataobject.ShoppingCart;
import com.driver.enterprise.dataobject.Token;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.binding.ProductsBinding;

import app.api.ProductListCallback;

import app.api2.ProductRequest;

import app.listing.ProductAdapter;

import com.google.gson.Gson;

public final class ProductsActivity extends AppActivity implements ProductListCallback {

	private ProductsBinding binding;

	/**
	 * Last page response received. Its current page is compared with currentPage to tell whether a
	 * requested page has arrived.
	 */
	private ProductList productList;

	private ProductRequest productsManager;

	/**
	 * Same list instance handed to the adapter in initViews. Pages are appended to it before
	 * notifyDataSetChanged is called, so it must not be reassigned.
	 */
	private List<Product> products = new ArrayList<>();

	/**
	 * Replaced by onCartChanged each time the cart preference emits. It is null until the first
	 * emission or when the JSON parses to null.
	 */
	private ShoppingCart cart;

	private DialogHelper utilityHelper;

	private ProductAdapter productsAdapter;
		
	/**
	 * Total page count from the latest response. A null response sets it to 0, which stops further
	 * paging.
	 */
	private int pages;

	/**
	 * Page most recently requested. The scroll listener increments it before asking, so it runs
	 * one ahead of productList.getCurrent() while a request is pending, e.g. 3 requested while 2
	 * is loaded.
	 */
	private int currentPage = 1;

	private String address;

	private String latitude;

	private String longitude;

	private String categoryId;

	private String chargeType;

	private String clientName;

	private String clientPhone;

	private String clientPid;

	private SharedPreferences preferences;

	/**
	 * Parses the cart JSON and shows the number of distinct product entries in the cart counter.
	 * This is the map's size, not the summed quantities.
	 */
	private static final void onCartChanged(ProductsActivity activity, String json) {
		activity.cart = new Gson().fromJson(json, ShoppingCart.class);
		TextView cartValueText = activity.binding.cartValueText;
		ShoppingCart shoppingCart = activity.cart;
		Integer count = null;

		if(shoppingCart != null) {
			Map<String, Product> cartProducts = shoppingCart.getProducts();
			if (cartProducts != null) {
				count = cartProducts.size();
			}
		}
		cartValueText.setText(String.valueOf(count));
	}

	private static final void onBookClick(ProductsActivity activity, View view) {
		// Only products with a positive quantity are booked, those of the whole stored cart
		Collection<Product> selectedProducts = new ArrayList<>();

		// When the cart or its product map is null, the loaded products are scanned instead, but
		// booking then stops at the hasCartProducts check.
		for (Product product : activity.cart != null && activity.cart.getProducts() != null ? activity.cart.getProducts().values() : activity.products) {
			if (product.getQuantity() != null) {
				Number quantity = product.getQuantity();
				if (quantity.intValue() > 0) {
					selectedProducts.add(product);
				}
			}
		}


		Map<String, Product> cartProducts;
		boolean hasCartProducts;

		// Booking needs a non-empty cart map. The filtered selection can still be empty if every
		// cart entry has a zero or null quantity.
		hasCartProducts = (activity.cart != null && (cartProducts = activity.cart.getProducts()) != null) && !cartProducts.isEmpty();

		if(hasCartProducts){
			Intent intent = new Intent(activity, OtherProductsOrderBookingActivity.class);

			// The address and client values are forwarded under the same keys readIntentExtras reads
			// them from. categoryId is not forwarded.
			intent.putExtra(AppConstants.addressKey, activity.address);

			intent.putExtra(AppConstants.latitudeKey, activity.latitude);
			intent.putExtra(AppConstants.longitudeKey, activity.longitude);

			intent.putExtra(AppConstants.chargeType, activity.chargeType);
			intent.putExtra(AppConstants.clientName, activity.clientName);
			intent.putExtra(AppConstants.clientPhone, activity.clientPhone);
			intent.putExtra(AppConstants.clientPid, activity.clientPid);
			intent.putParcelableArrayListExtra(AppConstants.selectedProductList, new ArrayList<>(selectedProducts));

			activity.startActivity(intent);
		}
		else
			activity.utilityHelper.showTitledInfoDialog("", activity.getString(R.string.add_one_product), activity);

	}

	// Copies the quantities stored in the shopping cart onto the loaded products
	private final void applyCartQuantities(ProductList productsList){
		SharedPreferences prefs = this.preferences;

		String cartKey = PreferenceKeys.shoppingCartKey;

		// The cart's current value is read synchronously through getValue, with the JSON text "{}"
		// as the fallback.
		LiveData liveData = PreferencesKt.asLiveData(prefs, cartKey, "{}");

		ShoppingCart cart = new Gson().fromJson((String)liveData.getValue(), ShoppingCart.class);

		if(productsList != null) {
			Iterable<Product> data = productsList.getData();
			if (data != null) {
				// For each loaded product, every cart entry is checked by pid, and a match copies
				// the cart quantity onto the product. The cost is page size times cart size.
				for (Product product : data) {
					for (Product productCart : cart.getProducts().values()) {
						if(Objects.equals(product.getPid(), productCart.getPid()))
							product.setQuantity(productCart.getQuantity());
					}
				}

			}
		}
	}

	/**
	 * Shows a toast when the cart's product map exists and is empty. In every other case,
	 * including a null cart or map, it opens the shopping cart screen.
	 */
	private static final void onCartClick(ProductsActivity activity, View view) {
		boolean cartEmpty;
		Map<String, Product> cartProducts;
		if (activity.cart != null && (cartProducts = activity.cart.getProducts()) != null) {
			cartEmpty = cartProducts.isEmpty();
		} else {
			cartEmpty = false;
		}

		if (cartEmpty) {
			Toast.makeText(activity, activity.getString(R.string.cart_empty), Toast.LENGTH_SHORT)
				.show();
		} else {
			Intent intent = new Intent(activity, ShoppingCartActivity.class);
			activity.startActivity(intent);
		}
	}

	private static final void onBackClick(ProductsActivity activity, View view) {
	      activity.finish();
	   }

	@Override
	public void onProducts(ProductList products) {
		binding.productsRecyclerView.hideShimmer();

		this.pages = products == null ? 0 : products.getPages();
		this.productList = products;
		this.currentPage = products == null ? 1 : products.getCurrent();

		applyCartQuantities(products);

		Boolean hasData;
		if(products != null && (products.getData() != null)) {
			hasData = !products.getData().isEmpty();
		} else {
			hasData = false;
		}

		// A null response or data list appends nothing.
		Objects.requireNonNull(hasData);
		if (hasData) {
			List<Product> productItems = this.products;
			ProductList list = this.productList;
			List<Product> data = list == null ? null : list.getData();
			Objects.requireNonNull(data);
			productItems.addAll(data);

			this.productsAdapter.notifyDataSetChanged();

		}
	}

	@Override
	public void setupListeners() {
		super.setupListeners();
		this.binding.nextButton.setOnClickListener(view -> onBookClick(ProductsActivity.this, view));
		
		this.binding.productsRecyclerView.addOnScrollListener((new RecyclerView.OnScrollListener() {

			@Override
       	 	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            	super.onScrolled(recyclerView, dx, dy);
            	ProductsActivity activity = ProductsActivity.this;

            	// Loads the next page once the list can't scroll further down and no page is on its way
            	if (!recyclerView.canScrollVertically(1) && getProductList(activity) != null && getProductList(activity).getCurrent() == getCurrentPage(activity) && getCurrentPage(ProductsActivity.this) < pages) {
                	// Example: with page 2 loaded and 3 pages in total, currentPage becomes 3.
                	// Later scrolls then fail the getCurrent() check until page 3 arrives, and
                	// after that they fail 3 < 3.
                	currentPage = currentPage + 1;
                	ProductRequest manager = ProductsActivity.getProductsManager(ProductsActivity.this);

                	manager.searchProducts(getCategoryId(ProductsActivity.this), getCurrentPage(ProductsActivity.this), true);

            	}
    		}
		}));

    	this.binding.cartCard.setOnClickListener(view -> onCartClick(ProductsActivity.this, view));
	}

	@Override
	public void initViews() {
		super.initViews();
		// A click on the content layout finishes the activity.
		this.binding.contentLayout.setOnClickListener((view) -> onBackClick(ProductsActivity.this, view));

		// This field must be set here, before onProducts calls applyCartQuantities, which reads
		// it.
		SharedPreferences preferences = PrefsHelper.getPrefs(this);

		this.preferences = preferences;
		SharedPreferences prefs = this.preferences;

		String cartKey = PreferenceKeys.shoppingCartKey;
		LiveData data = PreferencesKt.asLiveData(prefs, cartKey, "{}");
		// The adapter gets a cart snapshot parsed once here. Later cart changes reach only this
		// activity's cart field and counter, through the observer.
		ShoppingCart shoppingCart = new Gson().fromJson((String)data.getValue(), ShoppingCart.class);

		List<Product> productItems = this.products;
		productsAdapter = new ProductAdapter(productItems, this, shoppingCart);

		binding.productsRecyclerView.setLayoutManager(new LinearLayoutManager(this));

		// With this activity as lifecycle owner, changes are delivered only while it is started,
		// and observation ends on destroy.
		data.observe(this, new Observer<String>() {
			@Override
			public void onChanged(String json) {
				onCartChanged(ProductsActivity.this, json);
			}
		});

		this.binding.productsRecyclerView.setAdapter(this.productsAdapter);

		utilityHelper = new DialogHelper(this);
		// The shimmer shows until onProducts or onProductsError hides it.
		this.binding.productsRecyclerView.showShimmer();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ProductsBinding binding = ProductsBinding.inflate(this.getLayoutInflater());
		this.binding = binding;
		setContentView(binding.getRoot());
		// Order matters: the extras must be read before loadProducts uses categoryId, and
		// initViews must create the adapter before the first page can arrive.
		this.readIntentExtras();
		this.initViews();
		this.setupListeners();
		this.loadProducts();
	}

	public final void readIntentExtras() {
		this.address = this.getIntent().getStringExtra(AppConstants.addressKey);
		this.latitude = this.getIntent().getStringExtra(AppConstants.latitudeKey);
		this.longitude = this.getIntent().getStringExtra(AppConstants.longitudeKey);
		this.categoryId = this.getIntent().getStringExtra(AppConstants.categoryKey);
		this.chargeType = this.getIntent().getStringExtra(AppConstants.chargeType);
		this.clientName = this.getIntent().getStringExtra(AppConstants.clientName);
		this.clientPhone = this.getIntent().getStringExtra(AppConstants.clientPhone);
		this.clientPid = this.getIntent().getStringExtra(AppConstants.clientPid);
	}

	/**
	 * Creates the ProductRequest, which the scroll listener reuses for later pages, and requests
	 * currentPage (1 at start) of categoryId, with true as the third argument as in every later
	 * request.
	 */
	public final void loadProducts() {
		Token token = this.readToken(this);

		this.productsManager = new ProductRequest(this, this, token.getToken());

		this.productsManager.searchProducts(this.categoryId, this.currentPage, true);
	}

	@Override
	public void onProductsError(int code, String message) {
      	// Rolling back, e.g. from 3 to 2, makes getCurrent() equal currentPage again, so the
      	// scroll check passes.
      	this.binding.productsRecyclerView.hideShimmer();
      	// A failed next page is asked for again on the next scroll.
      	if (this.productList != null) this.currentPage = this.productList.getCurrent();
   	}

	/**
	 * Static accessors that read and write the fields of the given activity; the scroll listener
	 * uses them.
	 */
	public static final String getCategoryId(ProductsActivity activity) {
      return activity.categoryId;
   	}

	public static final int getPages(ProductsActivity activity) {
      return activity.pages;
   	}

	public static final int getCurrentPage(ProductsActivity activity) {
      return activity.currentPage;
   	}

	public static final ProductList getProductList(ProductsActivity activity) {
      return activity.productList;
   	}

	public static final ProductRequest getProductsManager(ProductsActivity activity) {
      return activity.productsManager;
   	}

	public static final void setCurrentPage(ProductsActivity activity, int page) {
      activity.currentPage = page;
    }

}
