/*
 * Binds the cart-products layout to the ProductsBinding view fields and has no data variables. The
 * public constructor has mapBindings walk the view tree into an 8-slot array: slot 0 is the root,
 * and slots 1 to 7 are filled through the id table. The private constructor casts those slots into
 * the superclass fields, tags the root and schedules a first rebind. After that, the only binding
 * state is a dirty flag. invalidateAll sets it, executeBindings clears it, and hasPendingBindings
 * reports it, each under the same lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.driver.enterprise.R;
import com.google.android.material.appbar.AppBarLayout;
import com.todkars.shimmer.ShimmerRecyclerView;

public class CartProductsBinding extends ProductsBinding {

    /**
     * Null because mapBindings is given no included layouts to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. These slot numbers must match the
     * indices the private constructor reads; for example, button_next goes to slot 6 and becomes
     * nextButton.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.actionbar_container, 2);
        sViewsWithIds.put(R.id.back_container, 3);
        sViewsWithIds.put(R.id.shopping_cart_container, 4);
        sViewsWithIds.put(R.id.shopping_cart_value, 5);
        sViewsWithIds.put(R.id.button_next, 6);
        sViewsWithIds.put(R.id.recycler_view_products, 7);
    }

    // views
    private final ConstraintLayout rootLayout;

    private long dirtyFlags = -1L;

    public CartProductsBinding(DataBindingComponent bindingComponent,
                               View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8,
                sIncludes, sViewsWithIds));
    }

    private CartProductsBinding(DataBindingComponent bindingComponent, View root,
                                Object[] bindings) {
        // Passes zero local fields, so no observable is ever watched. Slot 3, the back_container
        // view, is the one the superclass stores as contentLayout.
        super(bindingComponent,
                root,
                0,
                (FrameLayout) bindings[2],
                (LinearLayout) bindings[3],
                (Button) bindings[6],
                (ShimmerRecyclerView) bindings[7],
                (CardView) bindings[4],
                (TextView) bindings[5],
                (AppBarLayout) bindings[1]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
