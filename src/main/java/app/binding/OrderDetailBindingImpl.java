/*
 * Binds the order detail layout. mapBindings walks the root once and fills fifty-four slots, the
 * private constructor casts each slot to the type its parent parameter expects, and invalidateAll
 * leaves a pass pending. After that the binding only cycles one flag: invalidateAll sets it and
 * requests a rebind, executeBindings clears it, and hasPendingBindings reads it, each under the
 * instance lock. No variables or observable fields are bound, so no pass writes to any view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.driver.enterprise.R;
import com.google.android.material.appbar.AppBarLayout;

public class OrderDetailBindingImpl extends OrderDetailBinding  {

  /**
   * There are no included layouts, so mapBindings has no nested bindings to create.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Holds fifty-three ids for slots 1 to 53, and slot 0 is kept for the root, giving the 54 passed
   * to mapBindings. A new view needs the next free slot, and that count must be raised to match.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.menu_id, 1);
    sViewsWithIds.put(R.id.back_container, 2);
    sViewsWithIds.put(R.id.title, 3);
    sViewsWithIds.put(R.id.load_container, 4);
    sViewsWithIds.put(R.id.progressBar, 5);
    sViewsWithIds.put(R.id.network_container, 6);
    sViewsWithIds.put(R.id.reload, 7);
    sViewsWithIds.put(R.id.main_container, 8);
    sViewsWithIds.put(R.id.container, 9);
    sViewsWithIds.put(R.id.price_container, 10);
    sViewsWithIds.put(R.id.tank, 11);
    sViewsWithIds.put(R.id.date_order, 12);
    sViewsWithIds.put(R.id.price, 13);
    sViewsWithIds.put(R.id.payment_detail, 14);
    sViewsWithIds.put(R.id.extra_cost_container, 15);
    sViewsWithIds.put(R.id.discounts_container, 16);
    sViewsWithIds.put(R.id.taxes_container, 17);
    sViewsWithIds.put(R.id.supplied_quantity, 18);
    sViewsWithIds.put(R.id.amount, 19);
    sViewsWithIds.put(R.id.initial_amount_container, 20);
    sViewsWithIds.put(R.id.requested_amount, 21);
    sViewsWithIds.put(R.id.tank_capacity_container, 22);
    sViewsWithIds.put(R.id.tank_capacity, 23);
    sViewsWithIds.put(R.id.initial_percentage_container, 24);
    sViewsWithIds.put(R.id.initial_percentage, 25);
    sViewsWithIds.put(R.id.final_percentage_container, 26);
    sViewsWithIds.put(R.id.final_percentage, 27);
    sViewsWithIds.put(R.id.container_fllled_external, 28);
    sViewsWithIds.put(R.id.product_type, 29);
    sViewsWithIds.put(R.id.service_type, 30);
    // conatiner_creation_date (slot 31) and conatiner_date (slot 33) are passed as the parent's
    // conatinerCreationDate and conatinerDate arguments.
    sViewsWithIds.put(R.id.conatiner_creation_date, 31);
    sViewsWithIds.put(R.id.creation_date, 32);
    sViewsWithIds.put(R.id.conatiner_date, 33);
    sViewsWithIds.put(R.id.date, 34);
    sViewsWithIds.put(R.id.address, 35);
    sViewsWithIds.put(R.id.my_location, 36);
    sViewsWithIds.put(R.id.location, 37);
    sViewsWithIds.put(R.id.payment_method, 38);
    sViewsWithIds.put(R.id.status_pay_container, 39);
    sViewsWithIds.put(R.id.status_pay_text, 40);
    sViewsWithIds.put(R.id.container_image, 41);
    sViewsWithIds.put(R.id.profile_imageview, 42);
    sViewsWithIds.put(R.id.clientName, 43);
    sViewsWithIds.put(R.id.btn_call, 44);
    sViewsWithIds.put(R.id.status, 45);
    sViewsWithIds.put(R.id.container_note, 46);
    sViewsWithIds.put(R.id.note, 47);
    sViewsWithIds.put(R.id.linearLayout2, 48);
    sViewsWithIds.put(R.id.delivery, 49);
    sViewsWithIds.put(R.id.finish, 50);
    sViewsWithIds.put(R.id.accept, 51);
    sViewsWithIds.put(R.id.cancel, 52);
    sViewsWithIds.put(R.id.rate, 53);
  }
  
  /**
   * Cast from slot 0. The constructor clears its tag.
   */
  private final LinearLayout rootLayout;
  /**
   * Non-zero means a pass is due. The three flag methods share this value and guard it with this
   * object's monitor.
   */
  private long dirtyFlags = -1;
  public OrderDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The 54 must cover every slot named in sViewsWithIds plus the root at slot 0.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 54, sIncludes, sViewsWithIds));
  }
  private OrderDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the parent's alphabetical parameter order, so slots jump about. accept is
    // slot 51, address is slot 35, amount is slot 19, and title, the last parameter, is slot 3. If
    // a slot holds a view whose type differs from its cast, that cast throws ClassCastException;
    // slot 44, for example, must hold an ImageButton.
    super(bindingComponent, root, 0
         , (Button) bindings[51]
         , (TextView) bindings[35]
         , (TextView) bindings[19]
         , (LinearLayout) bindings[2]
         , (ImageButton) bindings[44]
         , (Button) bindings[52]
         , (TextView) bindings[43]
         , (FrameLayout) bindings[31]
         , (FrameLayout) bindings[33]
         , (LinearLayout) bindings[9]
         , (FrameLayout) bindings[28]
         , (FrameLayout) bindings[41]
         , (FrameLayout) bindings[46]
         , (TextView) bindings[32]
         , (TextView) bindings[34]
         , (TextView) bindings[12]
         , (Button) bindings[49]
         , (LinearLayout) bindings[16]
         , (LinearLayout) bindings[15]
         , (TextView) bindings[27]
         , (FrameLayout) bindings[26]
         , (Button) bindings[50]
         , (FrameLayout) bindings[20]
         , (TextView) bindings[25]
         , (FrameLayout) bindings[24]
         , (LinearLayout) bindings[48]
         , (FrameLayout) bindings[4]
         , (Button) bindings[37]
         , (FrameLayout) bindings[8]
         , (AppBarLayout) bindings[1]
         , (TextView) bindings[36]
         , (FrameLayout) bindings[6]
         , (TextView) bindings[47]
         , (TextView) bindings[14]
         , (TextView) bindings[38]
         , (TextView) bindings[13]
         , (FrameLayout) bindings[10]
         , (TextView) bindings[29]
         , (ImageView) bindings[42]
         , (ProgressBar) bindings[5]
         , (Button) bindings[53]
         , (Button) bindings[7]
         , (TextView) bindings[21]
         , (TextView) bindings[30]
         , (TextView) bindings[45]
         , (FrameLayout) bindings[39]
         , (TextView) bindings[40]
         , (TextView) bindings[18]
         , (TextView) bindings[11]
         , (TextView) bindings[23]
         , (FrameLayout) bindings[22]
         , (LinearLayout) bindings[17]
         , (TextView) bindings[3]
        );
  
    this.rootLayout = (LinearLayout) bindings[0];
    // Drops the root's tag before setRootTag links this binding to the view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Leaves dirtyFlags at 1, so the first executeBindings() call sees a pending pass.
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    // Nothing is bound, so the pass has no views to update and only resets the flag.
    synchronized(this) {
      dirtyFlags = 0;
    }
  }
  /**
   * True while any flag is set. Using the same lock as invalidateAll and executeBindings() keeps
   * the check consistent across threads.
   */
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
    // Writes the flag under the lock but calls requestRebind outside it, so the rebind request is
    // never made while the monitor is held.
    synchronized(this) {
        dirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Reports success for any id without keeping the value.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The switch is empty: the super call passes a local field count of 0, so no observable field
    // is registered and every change notice returns false.
    switch (localFieldId) {
    }
    return false;
  }
}
