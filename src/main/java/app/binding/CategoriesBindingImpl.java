/*
 * Concrete binding for the categories layout. It resolves the layout's views into an array once,
 * hands them to the abstract parent in the parent's argument order, and tracks one dirty flag.
 * invalidateAll sets the flag and asks for a rebind, executeBindings clears it, and
 * hasPendingBindings reads it, each under the instance lock. No variables or observable fields
 * take part, so a binding pass changes no view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.driver.enterprise.R;
import com.google.android.material.appbar.AppBarLayout;
import com.todkars.shimmer.ShimmerRecyclerView;

public class CategoriesBindingImpl extends CategoriesBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps each view id to its slot in the array that mapBindings fills. The constructor reads the
   * root from slot 0, so four ids plus the root give the size 5 passed to mapBindings.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.actionbar_container, 2);
    sViewsWithIds.put(R.id.back_container, 3);
    sViewsWithIds.put(R.id.recycler_view_categories, 4);
  }
  
  private final ConstraintLayout rootLayout;
  /**
   * Starts with every bit set. The constructor's invalidateAll replaces it with 1, and
   * executeBindings() resets it to 0.
   */
  private long dirtyFlags = -1;
  public CategoriesBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private CategoriesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots go to the parent in its parameter order, not in slot order. Slot 2
    // (actionbar_container) comes first, slot 3 (back_container) becomes categoriesContainer, slot
    // 4 (recycler_view_categories) becomes categoriesRecycler, and slot 1 (toolbar) comes last.
    super(bindingComponent, root, 0
         , (FrameLayout) bindings[2]
         , (LinearLayout) bindings[3]
         , (ShimmerRecyclerView) bindings[4]
         , (AppBarLayout) bindings[1]
        );
  
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
    }
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }
}
