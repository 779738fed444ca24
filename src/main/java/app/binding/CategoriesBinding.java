/*
 * Abstract binding type for the categories screen: it inflates R.layout.activity_categories and
 * exposes the category container and the shimmer recycler that a subclass hands to its
 * constructor. Both inflate overloads end in ViewDataBinding.inflateInternal, with no parent view
 * and without attaching to one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.driver.enterprise.R;
import com.google.android.material.appbar.AppBarLayout;
import com.todkars.shimmer.ShimmerRecyclerView;

public abstract class CategoriesBinding extends ViewDataBinding {

  public final LinearLayout categoriesContainer;
  public final ShimmerRecyclerView categoriesRecycler;

  /**
   * Only categoriesContainer and categoriesRecycler become fields. actionbarContainer and toolbar
   * are accepted in their argument positions but are not stored.
   */
  protected CategoriesBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout actionbarContainer, LinearLayout categoriesContainer, ShimmerRecyclerView categoriesRecycler, AppBarLayout toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.categoriesContainer = categoriesContainer;
    this.categoriesRecycler = categoriesRecycler;
  }

  public static CategoriesBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CategoriesBinding inflate(LayoutInflater inflater, Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_categories, null, false, component);
  }
}
