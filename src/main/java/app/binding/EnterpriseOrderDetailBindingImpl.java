/*
 * Builds the order detail binding from an inflated layout. The public constructor has mapBindings
 * walk the view tree and fill an 81-entry array from the id-to-slot table. The private constructor
 * then casts each slot to its widget type and passes the views in EnterpriseOrderDetailBinding's
 * order. executeBindings writes no view, so the only state is mDirtyFlags: invalidateAll sets it,
 * executeBindings clears it and hasPendingBindings reads it, all under the instance lock.
 * Construction ends with invalidateAll, so a rebind is pending from the start.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.driver.enterprise.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Slot numbers in sViewsWithIds and the superclass parameter order are independent. Adding or
 * removing a view means editing the table, the slot count in the public constructor and the cast
 * list together.
 */
public class EnterpriseOrderDetailBindingImpl extends EnterpriseOrderDetailBinding {

    /**
     * null because the layout maps no include tags; every view is found through sViewsWithIds
     * alone.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each id gets a unique slot from 1 to 80 in the bindings array, and slot 0 is the root. Slot
     * numbers differ from the superclass parameter order, so the constructor picks each argument
     * by its number.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // menu_id takes slot 1, which the constructor passes as menuId, cast to AppBarLayout.
        sViewsWithIds.put(R.id.menu_id, 1);
        sViewsWithIds.put(R.id.back_container, 2);
        sViewsWithIds.put(R.id.load_container, 3);
        // progressBar keeps its camelCase id; slot 4 is cast to ProgressBar, the only ProgressBar
        // parameter.
        sViewsWithIds.put(R.id.progressBar, 4);
        sViewsWithIds.put(R.id.network_container, 5);
        // reload at 6 and rate at 80 are both cast to Button and passed next to each other, so
        // swapping the two slots would still compile and wire each button to the other's view.
        sViewsWithIds.put(R.id.reload, 6);
        sViewsWithIds.put(R.id.order_id, 7);
        sViewsWithIds.put(R.id.status, 8);
        sViewsWithIds.put(R.id.arrival_time, 9);
        sViewsWithIds.put(R.id.price, 10);
        sViewsWithIds.put(R.id.payment_detail_dialog, 11);
        sViewsWithIds.put(R.id.amount, 12);
        sViewsWithIds.put(R.id.product_type, 13);
        sViewsWithIds.put(R.id.service_type, 14);
        sViewsWithIds.put(R.id.creation_date, 15);
        sViewsWithIds.put(R.id.date, 16);
        sViewsWithIds.put(R.id.address_info, 17);
        sViewsWithIds.put(R.id.address, 18);
        sViewsWithIds.put(R.id.payment_method, 19);
        sViewsWithIds.put(R.id.status_pay_text, 20);
        sViewsWithIds.put(R.id.client_info, 21);
        // The constructor reads slot 22 for clientName and slot 70 for clientNameOld; the two ids
        // differ only by the _old suffix.
        sViewsWithIds.put(R.id.clientName, 22);
        // btn_call at 23 is cast to ImageView while btn_call_old at 71 is cast to ImageButton, so
        // the two ids must keep those widget types in the layout.
        sViewsWithIds.put(R.id.btn_call, 23);
        sViewsWithIds.put(R.id.client_details, 24);
        sViewsWithIds.put(R.id.client_phone, 25);
        sViewsWithIds.put(R.id.client_phone_value, 26);
        sViewsWithIds.put(R.id.scan_package_container, 27);
        // Slot 28 feeds the last constructor argument, tetViewScanPickedPackage.
        sViewsWithIds.put(R.id.tetView_scan_picked_package, 28);
        sViewsWithIds.put(R.id.note, 29);
        sViewsWithIds.put(R.id.location, 30);
        sViewsWithIds.put(R.id.bottom_buttons_container, 31);
        sViewsWithIds.put(R.id.finish, 32);
        sViewsWithIds.put(R.id.delivery, 33);
        sViewsWithIds.put(R.id.accept, 34);
        sViewsWithIds.put(R.id.cancel, 35);
        sViewsWithIds.put(R.id.main_container, 36);
        sViewsWithIds.put(R.id.container, 37);
        sViewsWithIds.put(R.id.price_container, 38);
        sViewsWithIds.put(R.id.tank, 39);
        sViewsWithIds.put(R.id.date_order, 40);
        sViewsWithIds.put(R.id.price_old, 41);
        sViewsWithIds.put(R.id.payment_detail, 42);
        sViewsWithIds.put(R.id.extra_cost_container, 43);
        sViewsWithIds.put(R.id.discounts_container, 44);
        sViewsWithIds.put(R.id.taxes_container, 45);
        sViewsWithIds.put(R.id.supplied_quantity, 46);
        sViewsWithIds.put(R.id.amount_old, 47);
        sViewsWithIds.put(R.id.initial_amount_container, 48);
        sViewsWithIds.put(R.id.requested_amount, 49);
        sViewsWithIds.put(R.id.tank_capacity_container, 50);
        sViewsWithIds.put(R.id.tank_capacity, 51);
        sViewsWithIds.put(R.id.initial_percentage_container, 52);
        sViewsWithIds.put(R.id.initial_percentage, 53);
        sViewsWithIds.put(R.id.final_percentage_container, 54);
        sViewsWithIds.put(R.id.final_percentage, 55);
        // container_fllled_external at 56 becomes the parameter containerFlledExternal; the
        // spellings differ, and only the slot number links them.
        sViewsWithIds.put(R.id.container_fllled_external, 56);
        // From slot 57 on, most ids carry an _old suffix and bind to the matching Old parameter;
        // for example, product_type_old at 57 becomes productTypeOld and is passed right after
        // productType from slot 13.
        sViewsWithIds.put(R.id.product_type_old, 57);
        sViewsWithIds.put(R.id.service_type_old, 58);
        sViewsWithIds.put(R.id.conatiner_creation_date, 59);
        sViewsWithIds.put(R.id.creation_date_old, 60);
        sViewsWithIds.put(R.id.conatiner_date, 61);
        sViewsWithIds.put(R.id.date_old, 62);
        sViewsWithIds.put(R.id.address_old, 63);
        // my_location at 64 has no _old suffix though it sits among the _old ids; it becomes the
        // TextView myLocation.
        sViewsWithIds.put(R.id.my_location, 64);
        sViewsWithIds.put(R.id.payment_method_old, 65);
        // status_pay_container at 66 is likewise unsuffixed and becomes the FrameLayout
        // statusPayContainer.
        sViewsWithIds.put(R.id.status_pay_container, 66);
        sViewsWithIds.put(R.id.status_pay_text_old, 67);
        sViewsWithIds.put(R.id.container_image, 68);
        sViewsWithIds.put(R.id.profile_imageview, 69);
        sViewsWithIds.put(R.id.clientName_old, 70);
        sViewsWithIds.put(R.id.btn_call_old, 71);
        sViewsWithIds.put(R.id.status_old, 72);
        sViewsWithIds.put(R.id.container_note, 73);
        sViewsWithIds.put(R.id.note_old, 74);
        // linearLayout2 at 75 becomes the LinearLayout parameter of the same name.
        sViewsWithIds.put(R.id.linearLayout2, 75);
        sViewsWithIds.put(R.id.delivery_old, 76);
        sViewsWithIds.put(R.id.finish_old, 77);
        sViewsWithIds.put(R.id.accept_old, 78);
        sViewsWithIds.put(R.id.cancel_old, 79);
        // Slot 80 is the highest index the 81-entry array can hold; a slot above it would lie
        // outside the array mapBindings fills.
        sViewsWithIds.put(R.id.rate, 80);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * this(...) must be the first statement, so mapBindings produces the bindings array inside its
     * argument.
     */
    public EnterpriseOrderDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 81 slots: the root at 0 plus ids 1 to 80. An id added at slot 81 needs this count raised
        // to 82.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 81, sIncludes, sViewsWithIds));
    }
    /**
     * An id missing from the inflated layout leaves null in its slot, and casting null passes
     * without error, so a view missing from the layout raises no error here.
     */
    private EnterpriseOrderDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow EnterpriseOrderDetailBinding's alphabetical parameter order, each fetched by its
        // slot. For example, accept is bindings[34] from R.id.accept, and acceptOld is
        // bindings[78] from R.id.accept_old. A wrong slot holding the same type compiles and binds
        // the wrong view. A wrong type throws ClassCastException here.
        super(bindingComponent, root, 0
            , (Button) bindings[34]
            , (Button) bindings[78]
            , (TextView) bindings[18]
            , (LinearLayout) bindings[17]
            , (TextView) bindings[63]
            , (TextView) bindings[12]
            , (TextView) bindings[47]
            , (TextView) bindings[9]
            , (LinearLayout) bindings[2]
            , (LinearLayout) bindings[31]
            , (ImageView) bindings[23]
            , (ImageButton) bindings[71]
            , (Button) bindings[35]
            , (Button) bindings[79]
            , (ImageView) bindings[24]
            , (LinearLayout) bindings[21]
            , (TextView) bindings[22]
            , (TextView) bindings[70]
            , (LinearLayout) bindings[25]
            , (TextView) bindings[26]
            , (FrameLayout) bindings[59]
            , (FrameLayout) bindings[61]
            , (LinearLayout) bindings[37]
            , (FrameLayout) bindings[56]
            , (FrameLayout) bindings[68]
            , (FrameLayout) bindings[73]
            , (TextView) bindings[15]
            , (TextView) bindings[60]
            , (TextView) bindings[16]
            , (TextView) bindings[62]
            , (TextView) bindings[40]
            , (Button) bindings[33]
            , (Button) bindings[76]
            , (LinearLayout) bindings[44]
            , (LinearLayout) bindings[43]
            , (TextView) bindings[55]
            , (FrameLayout) bindings[54]
            , (Button) bindings[32]
            , (Button) bindings[77]
            , (FrameLayout) bindings[48]
            , (TextView) bindings[53]
            , (FrameLayout) bindings[52]
            , (LinearLayout) bindings[75]
            , (FrameLayout) bindings[3]
            , (TextView) bindings[30]
            , (FrameLayout) bindings[36]
            , (AppBarLayout) bindings[1]
            , (TextView) bindings[64]
            , (FrameLayout) bindings[5]
            , (TextView) bindings[29]
            , (TextView) bindings[74]
            , (TextView) bindings[7]
            , (TextView) bindings[42]
            , (ImageView) bindings[11]
            , (TextView) bindings[19]
            , (TextView) bindings[65]
            , (TextView) bindings[10]
            , (FrameLayout) bindings[38]
            , (TextView) bindings[41]
            , (TextView) bindings[13]
            , (TextView) bindings[57]
            , (ImageView) bindings[69]
            , (ProgressBar) bindings[4]
            , (Button) bindings[80]
            , (Button) bindings[6]
            , (TextView) bindings[49]
            , (LinearLayout) bindings[27]
            , (TextView) bindings[14]
            , (TextView) bindings[58]
            , (TextView) bindings[8]
            , (TextView) bindings[72]
            , (FrameLayout) bindings[66]
            , (TextView) bindings[20]
            , (TextView) bindings[67]
            , (TextView) bindings[46]
            , (TextView) bindings[39]
            , (TextView) bindings[51]
            , (FrameLayout) bindings[50]
            , (LinearLayout) bindings[45]
            , (TextView) bindings[28]
            );
        // Slot 0 is the root, which must be a LinearLayout.
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the view tag on the root layout now that mapBindings has read the tree.
        this.rootLayout.setTag(null);
        // setRootTag attaches this binding to root so it can later be looked up from that view.
        setRootTag(root);
        // Leaves mDirtyFlags at 1 and a rebind requested, so hasPendingBindings is true until the
        // first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // mDirtyFlags is only touched under this instance's lock, which hasPendingBindings and
        // executeBindings also take.
        synchronized(this) {
            // Only bit 0x1 is ever set, so any nonzero value means invalidateAll() ran since the
            // last executeBindings().
            mDirtyFlags = 0x1L;
        }
        // requestRebind() is called after the lock is released.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered because the constructor passes localFieldCount 0, so the
        // switch has no cases and false requests no rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reading under the same lock makes a value set by invalidateAll on another thread
            // visible here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass. No view is written, so the only effect is that
            // hasPendingBindings turns false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }


    /**
     * This initializer runs after the superclass constructor returns, so invalidateAll() in the
     * constructor replaces -1 with 1.
     */
    private long mDirtyFlags = -1;
}
