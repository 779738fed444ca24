/*
 * Maps Android data binding layout resource ids to the binding classes that wrap inflated views.
 * `getDataBinder` first translates a resource id through `INTERNAL_LAYOUT_ID_LOOKUP` into a local
 * constant from 1 to 15. It then requires the root view's tag to equal "layout/<layout name>_0"
 * before it builds that layout's binding. `getLayoutId` goes the other way, from a tag string to a
 * resource id, through `InnerLayoutIdLookup`. Layouts outside the table give null or 0 instead of
 * a binding. `collectDependencies` lists the library's base-adapters mapper alongside this one.
 */
package com.driver.enterprise;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.CartProductsBinding;
import app.binding.CategoriesBindingImpl;
import app.binding.CategoryItemBindingImpl;
import app.binding.ChangePasswordBindingImpl;
import app.binding.DeliveryInfoBindingImpl;
import app.binding.EditPasswordBinding;
import app.binding.EnterpriseOrderDetailBindingImpl;
import app.binding.LoginBindingImpl;
import app.binding.OrderCardBindingImpl;
import app.binding.OrderDetailBindingImpl;
import app.binding.OrderHistoryBindingImpl;
import app.binding.PrivacyPolicyBindingImpl;
import app.binding.ProductItemBindingImpl;
import app.binding.ProfileBinding;
import app.binding.SignInFormBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout constants start at 1 because `SparseIntArray.get` returns 0 for a missing key, so
   * 0 is reserved to mean the layout is not handled here.
   */
  private static final int LAYOUT_ACTIVITYCATEGORIES = 1;

  private static final int LAYOUT_ACTIVITYDRIVERMAP = 2;

  private static final int LAYOUT_ACTIVITYFORGETPASSWORD = 3;

  private static final int LAYOUT_ACTIVITYPRIVACYPOLICY = 4;

  private static final int LAYOUT_ACTIVITYPRODUCTS = 5;

  private static final int LAYOUT_CHANGEPASSWORD = 6;

  private static final int LAYOUT_ENTERPRISEORDERDETAILACTIVITY = 7;

  private static final int LAYOUT_FRAGMENTEARNINGS = 8;

  private static final int LAYOUT_ITEMCATEGORY = 9;

  private static final int LAYOUT_ITEMPRODUCT = 10;

  private static final int LAYOUT_LOGIN = 11;

  private static final int LAYOUT_ORDERDETAIL = 12;

  private static final int LAYOUT_ORDERDETAILACTIVITY = 13;

  private static final int LAYOUT_PROFILEACTIVITY = 14;

  private static final int LAYOUT_SIGNUP = 15;

  /**
   * The capacity of 15 matches the 15 entries put in the static block below. The block runs when
   * the class initialises, so the table is full before any lookup.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(15);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_categories, LAYOUT_ACTIVITYCATEGORIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_driver_map, LAYOUT_ACTIVITYDRIVERMAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_forget_password, LAYOUT_ACTIVITYFORGETPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_privacy_policy, LAYOUT_ACTIVITYPRIVACYPOLICY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_products, LAYOUT_ACTIVITYPRODUCTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.change_password, LAYOUT_CHANGEPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.enterprise_order_detail_activity, LAYOUT_ENTERPRISEORDERDETAILACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_earnings, LAYOUT_FRAGMENTEARNINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_category, LAYOUT_ITEMCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_product, LAYOUT_ITEMPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.login, LAYOUT_LOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_detail, LAYOUT_ORDERDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_detail_activity, LAYOUT_ORDERDETAILACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.profile_activity, LAYOUT_PROFILEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.signup, LAYOUT_SIGNUP);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Only one dependency is returned, which is why the list is sized to 1.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Each call makes a new binding for the given view; nothing is cached between calls.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId yields 0 here. That fails the check below and ends in the final return
    // of null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A handled layout needs a tagged root view. A missing tag throws instead of returning null,
      // so a view inflated without binding tags fails loudly.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag against one literal. For example,
      // `R.layout.activity_categories` maps to 1, and a tag of "layout/activity_categories_0"
      // builds `CategoriesBindingImpl`. Any other tag throws `IllegalArgumentException` with the
      // received tag in its message. Because the literal's `equals` is called, a tag that is not a
      // String simply fails the match.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCATEGORIES: {
          if ("layout/activity_categories_0".equals(tag)) {
            return new CategoriesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_categories is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDRIVERMAP: {
          if ("layout/activity_driver_map_0".equals(tag)) {
            return new DeliveryInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_driver_map is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFORGETPASSWORD: {
          if ("layout/activity_forget_password_0".equals(tag)) {
            return new SignInFormBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_forget_password is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPRIVACYPOLICY: {
          if ("layout/activity_privacy_policy_0".equals(tag)) {
            return new PrivacyPolicyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_privacy_policy is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPRODUCTS: {
          if ("layout/activity_products_0".equals(tag)) {
            return new CartProductsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_products is invalid. Received: " + tag);
        }
        case  LAYOUT_CHANGEPASSWORD: {
          if ("layout/change_password_0".equals(tag)) {
            return new ChangePasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for change_password is invalid. Received: " + tag);
        }
        case  LAYOUT_ENTERPRISEORDERDETAILACTIVITY: {
          if ("layout/enterprise_order_detail_activity_0".equals(tag)) {
            return new EnterpriseOrderDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for enterprise_order_detail_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEARNINGS: {
          if ("layout/fragment_earnings_0".equals(tag)) {
            return new OrderHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_earnings is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCATEGORY: {
          if ("layout/item_category_0".equals(tag)) {
            return new CategoryItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_category is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPRODUCT: {
          if ("layout/item_product_0".equals(tag)) {
            return new ProductItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_product is invalid. Received: " + tag);
        }
        case  LAYOUT_LOGIN: {
          if ("layout/login_0".equals(tag)) {
            return new LoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for login is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDERDETAIL: {
          if ("layout/order_detail_0".equals(tag)) {
            return new OrderCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for order_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDERDETAILACTIVITY: {
          if ("layout/order_detail_activity_0".equals(tag)) {
            return new OrderDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for order_detail_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_PROFILEACTIVITY: {
          if ("layout/profile_activity_0".equals(tag)) {
            return new ProfileBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for profile_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_SIGNUP: {
          if ("layout/signup_0".equals(tag)) {
            return new EditPasswordBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for signup is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layouts missing from the lookup table.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so `views[0]` below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the other views in the array are not examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so every call that does not throw on a missing tag returns null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // The only id registered is 0, which maps to "_all". `SparseArray.get` returns null for every
    // other id.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value used for a tag that is not in the table.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // An unknown tag gives a null Integer, which is turned into 0 rather than being unboxed.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * As a nested holder class, this table is built the first time `convertBrIdToString` reads it,
   * not when the outer class loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Inverse of the tag checks in `getDataBinder`. Each key here must stay identical to the literal
   * compared in the matching case, or `getLayoutId` and `getDataBinder` would disagree about a
   * layout.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(15);

    static {
      sKeys.put("layout/activity_categories_0", R.layout.activity_categories);
      sKeys.put("layout/activity_driver_map_0", R.layout.activity_driver_map);
      sKeys.put("layout/activity_forget_password_0", R.layout.activity_forget_password);
      sKeys.put("layout/activity_privacy_policy_0", R.layout.activity_privacy_policy);
      sKeys.put("layout/activity_products_0", R.layout.activity_products);
      sKeys.put("layout/change_password_0", R.layout.change_password);
      sKeys.put("layout/enterprise_order_detail_activity_0", R.layout.enterprise_order_detail_activity);
      sKeys.put("layout/fragment_earnings_0", R.layout.fragment_earnings);
      sKeys.put("layout/item_category_0", R.layout.item_category);
      sKeys.put("layout/item_product_0", R.layout.item_product);
      sKeys.put("layout/login_0", R.layout.login);
      sKeys.put("layout/order_detail_0", R.layout.order_detail);
      sKeys.put("layout/order_detail_activity_0", R.layout.order_detail_activity);
      sKeys.put("layout/profile_activity_0", R.layout.profile_activity);
      sKeys.put("layout/signup_0", R.layout.signup);
    }
  }
}
