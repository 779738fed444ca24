/*
 * Concrete data binding for the order-history layout. The public constructor maps the root
 * LinearLayout and seven id'd views into an eight-slot array, and the private one passes them to
 * OrderHistoryBinding and marks everything dirty. With no variables or observed fields,
 * executeBindings writes nothing and only resets mDirtyFlags. invalidateAll and hasPendingBindings
 * read and write that flag under this object's lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.driver.enterprise.R;
import com.github.mikephil.charting.charts.BarChart;

public class OrderHistoryBindingImpl extends OrderHistoryBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot order is recycler_view 1, barchart_day 2, bottom_container 3, tv_total_amount 4,
     * order_history_container 5, order_label_container 6 and order_history_label 7; slot 0 is the
     * root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.recycler_view, 1);
        sViewsWithIds.put(R.id.barchart_day, 2);
        sViewsWithIds.put(R.id.bottom_container, 3);
        sViewsWithIds.put(R.id.tv_total_amount, 4);
        sViewsWithIds.put(R.id.order_history_container, 5);
        sViewsWithIds.put(R.id.order_label_container, 6);
        sViewsWithIds.put(R.id.order_history_label, 7);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;

    public OrderHistoryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private OrderHistoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast picks its slot to match the base parameter order, for example the BarChart
        // comes from bindings[2] though it is the first view argument.
        super(bindingComponent, root, 0
            , (BarChart) bindings[2]
            , (RelativeLayout) bindings[3]
            , (LinearLayout) bindings[5]
            , (TextView) bindings[7]
            , (RelativeLayout) bindings[6]
            , (RecyclerView) bindings[1]
            , (TextView) bindings[4]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only bit 0x1 is ever set, so hasPendingBindings() reports true until
            // executeBindings() clears it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns true for any id and keeps nothing.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * No field is observed, so this never asks for a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * Reports true from construction until executeBindings() has run.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }


    /**
     * There is nothing to write to the views; clearing the flag is what makes hasPendingBindings()
     * return false.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }


    /**
     * This runs after the superclass constructor returns, and invalidateAll() in the constructor
     * then overwrites -1 with 1.
     */
    private long mDirtyFlags = -1;
}
