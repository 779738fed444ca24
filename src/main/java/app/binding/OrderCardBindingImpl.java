/*
 * Binds the order card layout. mapBindings gathers twenty slots from the root, the private
 * constructor casts and reorders them into the parent's argument list, and invalidateAll marks the
 * binding for its first pass. The dirty flag is the only state: it is written and read under the
 * instance lock, and executeBindings merely clears it because no expressions or variables are
 * bound.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.driver.enterprise.R;

public class OrderCardBindingImpl extends OrderCardBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Nineteen ids take slots 1 to 19. With the root at slot 0, the array passed to mapBindings has
   * size 20.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.header_container, 1);
    sViewsWithIds.put(R.id.btn_show_dialog, 2);
    sViewsWithIds.put(R.id.id_order_container, 3);
    sViewsWithIds.put(R.id.order_status, 4);
    sViewsWithIds.put(R.id.id, 5);
    sViewsWithIds.put(R.id.status, 6);
    sViewsWithIds.put(R.id.detail_order_container, 7);
    sViewsWithIds.put(R.id.container_image, 8);
    sViewsWithIds.put(R.id.client_profile, 9);
    sViewsWithIds.put(R.id.call, 10);
    sViewsWithIds.put(R.id.chat, 11);
    sViewsWithIds.put(R.id.customer, 12);
    sViewsWithIds.put(R.id.amount_label, 13);
    sViewsWithIds.put(R.id.amount, 14);
    sViewsWithIds.put(R.id.payment_method, 15);
    sViewsWithIds.put(R.id.price, 16);
    sViewsWithIds.put(R.id.linearLayout2, 17);
    sViewsWithIds.put(R.id.accept, 18);
    sViewsWithIds.put(R.id.cancel, 19);
  }
  
  private final LinearLayout rootLayout;
  private long dirtyFlags = -1;
  public OrderCardBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
  }
  private OrderCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are picked to match the parent's parameter order. accept (slot 18) comes first, then
    // amount (slot 14) and amount_label (slot 13), while header_container (slot 1) is the twelfth
    // argument.
    super(bindingComponent, root, 0
         , (Button) bindings[18]
         , (TextView) bindings[14]
         , (TextView) bindings[13]
         , (ImageView) bindings[2]
         , (ImageButton) bindings[10]
         , (Button) bindings[19]
         , (TextView) bindings[11]
         , (ImageView) bindings[9]
         , (FrameLayout) bindings[8]
         , (TextView) bindings[12]
         , (LinearLayout) bindings[7]
         , (FrameLayout) bindings[1]
         , (TextView) bindings[5]
         , (FrameLayout) bindings[3]
         , (LinearLayout) bindings[17]
         , (TextView) bindings[4]
         , (TextView) bindings[15]
         , (TextView) bindings[16]
         , (TextView) bindings[6]
        );
  
    this.rootLayout = (LinearLayout) bindings[0];
    // Clears the root view's tag before setRootTag links this binding to the root.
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
    // The flag is set before requestRebind, so it is already set whenever the requested pass runs.
    synchronized(this) {
        dirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Every variable id is reported as set, though none is stored.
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
