/*
 * Binds the delivery information layout. The public constructor lets mapBindings collect fifteen
 * slots from the root, the private one casts each slot to the parent's parameter type, and
 * invalidateAll leaves a pass pending. The flag cycle has no views to update: invalidateAll sets
 * the flag and requests a rebind, executeBindings only clears it, and hasPendingBindings reports
 * it, each under the instance lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.driver.enterprise.R;
import com.google.android.material.appbar.AppBarLayout;

public class DeliveryInfoBindingImpl extends DeliveryInfoBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Fourteen ids fill slots 1 to 14. With the root in slot 0, that makes the 15 passed to
   * mapBindings.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.menu_id, 1);
    sViewsWithIds.put(R.id.back_container, 2);
    sViewsWithIds.put(R.id.client_info_container, 3);
    sViewsWithIds.put(R.id.client_location, 4);
    sViewsWithIds.put(R.id.message, 5);
    sViewsWithIds.put(R.id.btn_see_more, 6);
    sViewsWithIds.put(R.id.address, 7);
    sViewsWithIds.put(R.id.estimated_time_title, 8);
    sViewsWithIds.put(R.id.estimated_time_value, 9);
    sViewsWithIds.put(R.id.navigation_icon, 10);
    sViewsWithIds.put(R.id.open_with_maps, 11);
    sViewsWithIds.put(R.id.estimated_arrival_time, 12);
    sViewsWithIds.put(R.id.btn_show_dialog, 13);
    sViewsWithIds.put(R.id.textview_description, 14);
  }
  
  private final LinearLayout rootLayout;
  /**
   * Any non-zero value means a pass is due. Only executeBindings sets it back to 0.
   */
  private long dirtyFlags = -1;
  public DeliveryInfoBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }
  private DeliveryInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the parent's parameter order, not slot order. address comes from slot 7,
    // backContainer from slot 2, and the AppBarLayout menuId from slot 1, near the end of the
    // list. A view of the wrong type in any slot makes its cast throw ClassCastException.
    super(bindingComponent, root, 0
         , (TextView) bindings[7]
         , (LinearLayout) bindings[2]
         , (TextView) bindings[6]
         , (ImageButton) bindings[13]
         , (CardView) bindings[3]
         , (TextView) bindings[4]
         , (TextView) bindings[12]
         , (TextView) bindings[8]
         , (TextView) bindings[9]
         , (AppBarLayout) bindings[1]
         , (TextView) bindings[5]
         , (ImageView) bindings[10]
         , (LinearLayout) bindings[11]
         , (TextView) bindings[14]
        );
  
    this.rootLayout = (LinearLayout) bindings[0];
    // Clears the tag on the root view, then setRootTag ties this binding to that view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    // No expressions are bound, so a pass only resets the flag to zero.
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

  /**
   * The flag is set under the lock before requestRebind() runs, so from then on
   * hasPendingBindings() reports pending work until executeBindings() clears it.
   */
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
