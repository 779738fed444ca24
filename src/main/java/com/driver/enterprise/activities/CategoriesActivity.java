/*
 * Lists product categories in a shimmer recycler view, loaded by `CategoryLoader` with the stored
 * token. `onCreate` inflates the binding and reads the client and delivery extras. It then builds
 * views, adapter and `DialogHelper` in `initViews` before starting the load, so the loader
 * callbacks find them ready. Choosing a category opens `ProductsActivity` and forwards the stored
 * extras plus the category pid. Leaving by back or by tapping the container goes through the same
 * check, which asks before deleting a stored shopping cart that still has products.
 */
package com.driver.enterprise.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.api2.CategoryLoader;
import app.binding.CategoriesBinding;
import app.callbacks.CategoryCallback;
import app.common.AppConstants;
import app.common.DialogHelper;
import app.common.PreferenceKeys;
import app.common.PrefsHelper;
import app.listing.CategoryAdapter;

import com.driver.enterprise.R;
import com.driver.enterprise.dataobject.Category;
import com.driver.enterprise.dataobject.Product;
import com.driver.enterprise.dataobject.ShoppingCart;
import com.todkars.shimmer.ShimmerRecyclerView;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class CategoriesActivity extends AppActivity implements CategoryCallback {
   private CategoriesBinding binding;
   /**
    * The same list instance is handed to the adapter, so items appended in `onCategoriesLoaded`
    * appear after the adapter is notified.
    */
   private List<Category> categories = new ArrayList<>();
   private CategoryAdapter categoriesAdapter;
   private CategoryLoader categoryLoader;
   /**
    * The values read from the intent by `readIntentExtras` are kept only to be forwarded to
    * `ProductsActivity`. Each is null when its extra is absent.
    */
   private String address;
   private String clientName;
   private String chargeType;
   private String latitude;
   private String clientPid;
   private String clientPhone;
   private String longitude;
   /**
    * Created in `initViews`. Until then it is null, and the access checks below throw.
    */
   private DialogHelper utilityObj;

   // Asks before leaving when the stored shopping cart still holds products.
   private final void confirmClearCart() {
      ShoppingCart cart = PrefsHelper.getObject(this, PreferenceKeys.shoppingCartKey, ShoppingCart.class);
      boolean hasProducts = true;
      Map<String, Product> products;
      Collection<Product> productList;
      // The cart counts as empty when any link is missing. A null cart, a null product map, a null
      // values collection or an empty collection each skip the dialog and finish at once.
      if (cart == null || (products = cart.getProducts()) == null || (productList = products.values()) == null
              || productList.isEmpty()) {
         hasProducts = false;
      }

      if (hasProducts) {
         DialogHelper helper = this.utilityObj;
         if (helper == null) {
            // `throwUninitializedPropertyAccessException` always throws, so the null assignment
            // after it is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("utilityObj");
            helper = null;
         }

         CategoriesActivity activity = this;
         // The dialog has an empty title. Only the confirming action runs `clearCartAndFinish`, so
         // dismissing it keeps both the cart and the screen.
         helper.showConfirmationDialog("", this.getString(R.string.shopping_cart_will_be_deleted), this, view -> clearCartAndFinish(activity, view));
      } else {
         this.finish();
      }
   }

   /**
    * The cart key is removed from preferences before the activity finishes.
    */
   private static final void clearCartAndFinish(CategoriesActivity activity, View view) {
      Intrinsics.checkNotNullParameter(activity, "this$0");
      PrefsHelper.remove(activity, PreferenceKeys.shoppingCartKey);
      activity.finish();
   }

   /**
    * Handler for a click on the categories container. It goes through the same confirmation as the
    * back button.
    */
   private static final void onCartClicked(CategoriesActivity activity, View view) {
      Intrinsics.checkNotNullParameter(activity, "this$0");
      activity.confirmClearCart();
   }

   private final void loadCategories() {
      // The loader gets this activity as both context and callback, plus the stored token string.
      // Its results come back through `onCategoriesLoaded` or `onError`.
      CategoryLoader loader = new CategoryLoader(this, this, this.readToken(this).getToken());
      this.categoryLoader = loader;
      loader.load();
   }

   @Override
   public void onError(int code, String message) {
      // Stops the shimmer so the failed load does not look like it is still in progress, then
      // shows the message as a long toast.
      this.binding.categoriesRecycler.hideShimmer();
      this.utilityObj.showToast(this, message, Toast.LENGTH_LONG);
   }

   @Override
   public void setupListeners() {
      super.setupListeners();
   }

   @Override
   public void initViews() {
      super.initViews();
      CategoriesBinding currentBinding = this.binding;
      if (currentBinding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         currentBinding = null;
      }

      CategoriesActivity activity = this;
      currentBinding.categoriesContainer.setOnClickListener(view -> onCartClicked(activity, view));
      this.readToken(this);
      // `CategoryListener` routes an item selection back to `openProductsActivity` on this
      // activity.
      this.categoriesAdapter = new CategoryAdapter(this.categories, this, new CategoryListener(this));
      currentBinding = this.binding;
      if (currentBinding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         currentBinding = null;
      }

      currentBinding.categoriesRecycler.setLayoutManager(new LinearLayoutManager(this));
      currentBinding = this.binding;
      if (currentBinding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         currentBinding = null;
      }

      ShimmerRecyclerView recycler = currentBinding.categoriesRecycler;
      CategoryAdapter adapter = this.categoriesAdapter;
      if (adapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("categoriesAdapter");
         adapter = null;
      }

      recycler.setAdapter(adapter);
      // The helper is created here, so `confirmClearCart` and the loader callbacks can rely on it
      // after `initViews` has run.
      this.utilityObj = new DialogHelper(this);
      currentBinding = this.binding;
      if (currentBinding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         currentBinding = null;
      }

      // The shimmer stays visible until `onCategoriesLoaded` or `onError` hides it.
      currentBinding.categoriesRecycler.showShimmer();
   }

   public final void openProductsActivity(Category category) {
      Intrinsics.checkNotNullParameter(category, "category");
      Intent intent = new Intent(this, ProductsActivity.class);
      intent.putExtra(AppConstants.addressKey, this.address);
      intent.putExtra(AppConstants.latitudeKey, this.latitude);
      intent.putExtra(AppConstants.longitudeKey, this.longitude);
      intent.putExtra(AppConstants.longitudeKey, this.longitude);
      // Only the category's pid is passed on, under `categoryKey`.
      intent.putExtra(AppConstants.categoryKey, category.getPid());
      intent.putExtra(AppConstants.chargeType, this.chargeType);
      intent.putExtra(AppConstants.clientName, this.clientName);
      intent.putExtra(AppConstants.clientPhone, this.clientPhone);
      intent.putExtra(AppConstants.clientPid, this.clientPid);
      this.startActivity(intent);
   }

   public final void readIntentExtras() {
      this.address = this.getIntent().getStringExtra(AppConstants.addressKey);
      this.latitude = this.getIntent().getStringExtra(AppConstants.latitudeKey);
      this.longitude = this.getIntent().getStringExtra(AppConstants.longitudeKey);
      this.chargeType = this.getIntent().getStringExtra(AppConstants.chargeType);
      this.clientName = this.getIntent().getStringExtra(AppConstants.clientName);
      this.clientPhone = this.getIntent().getStringExtra(AppConstants.clientPhone);
      this.clientPid = this.getIntent().getStringExtra(AppConstants.clientPid);
   }

   @Override
   public void onBackPressed() {
      // confirmClearCart finishes the screen itself, after the question when the cart has products.
      this.confirmClearCart();
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      CategoriesBinding inflated = CategoriesBinding.inflate(this.getLayoutInflater());
      Intrinsics.checkNotNullExpressionValue(inflated, "inflate(layoutInflater)");
      this.binding = inflated;
      if (inflated == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         inflated = null;
      }

      // The content view must be set before `initViews` touches the binding's children.
      // `initViews` must in turn run before `loadCategories`, so the adapter and helper exist when
      // results arrive.
      this.setContentView(inflated.getRoot());
      this.readIntentExtras();
      this.initViews();
      this.setupListeners();
      this.loadCategories();
   }

   @Override
   public void onCategoriesLoaded(List<Category> list) {
      DialogHelper helper = this.utilityObj;
      if (helper == null) {
         Intrinsics.throwUninitializedPropertyAccessException("utilityObj");
         helper = null;
      }

      // Progress and shimmer are hidden even when the list is null.
      helper.hideProgress();
      CategoriesBinding currentBinding = this.binding;
      if (currentBinding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         currentBinding = null;
      }

      currentBinding.categoriesRecycler.hideShimmer();
      if (list != null) {
         // New categories are appended, not swapped in, so each call adds to the items already
         // shown.
         this.categories.addAll(list);
         CategoryAdapter adapter = this.categoriesAdapter;
         if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("categoriesAdapter");
            adapter = null;
         }

         adapter.notifyDataSetChanged();
      }
   }
}
