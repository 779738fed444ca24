/*
 * Binds the profile layout to the ListingBinding view fields, with no data variables or
 * expressions. The public constructor has mapBindings fill a 28-slot array: slot 0 is the root and
 * slots 1 to 27 come from the id table. The private constructor casts those 27 slots into the
 * superclass in the order its parameters expect. It then clears the root tag, stores the binding
 * on the root and schedules a rebind. From then on, dirtyFlags is the only state: invalidateAll
 * sets it, executeBindings clears it and hasPendingBindings reads it, each under the binding's own
 * lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.driver.enterprise.R;
import com.google.android.material.appbar.AppBarLayout;

public class ProfileBinding extends ListingBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each id gets a fixed slot, and the private constructor reads slots by these numbers.
        // Adding or renumbering a view here therefore needs the matching cast changed there; for
        // example, progressBar at slot 5 is cast to ProgressBar.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.menu_id, 1);
        sViewsWithIds.put(R.id.back_container, 2);
        sViewsWithIds.put(R.id.edit_conainer, 3);
        sViewsWithIds.put(R.id.load_container, 4);
        sViewsWithIds.put(R.id.progressBar, 5);
        sViewsWithIds.put(R.id.network_container, 6);
        sViewsWithIds.put(R.id.reload, 7);
        sViewsWithIds.put(R.id.container_profile, 8);
        sViewsWithIds.put(R.id.title, 9);
        sViewsWithIds.put(R.id.flame_1, 10);
        sViewsWithIds.put(R.id.flame_2, 11);
        sViewsWithIds.put(R.id.flame_3, 12);
        sViewsWithIds.put(R.id.flame_4, 13);
        sViewsWithIds.put(R.id.flame_5, 14);
        sViewsWithIds.put(R.id.user_name, 15);
        sViewsWithIds.put(R.id.mobile_number, 16);
        sViewsWithIds.put(R.id.edittext_address, 17);
        sViewsWithIds.put(R.id.company, 18);
        sViewsWithIds.put(R.id.email, 19);
        sViewsWithIds.put(R.id.completed_services, 20);
        sViewsWithIds.put(R.id.tank, 21);
        sViewsWithIds.put(R.id.chng_pwd_container, 22);
        sViewsWithIds.put(R.id.update_data, 23);
        sViewsWithIds.put(R.id.profile_image_container, 24);
        sViewsWithIds.put(R.id.container_image, 25);
        sViewsWithIds.put(R.id.image_profile, 26);
        sViewsWithIds.put(R.id.change_profile_image, 27);
    }

    // views
    private final LinearLayout rootLayout;

    /**
     * Starts with every bit set, so the binding reports pending work even before the first
     * invalidateAll.
     */
    private long dirtyFlags = -1L;

    public ProfileBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent,
                root, 28, sIncludes, sViewsWithIds));
    }

    private ProfileBinding(DataBindingComponent bindingComponent, View root,
                           Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order. That is why slot 2
        // (back_container) comes first and slot 27 (change_profile_image) second.
        super(bindingComponent,
                root,
                0,
                (LinearLayout) bindings[2],
                (ImageView) bindings[27],
                (LinearLayout) bindings[22],
                (TextView) bindings[18],
                (TextView) bindings[20],
                (FrameLayout) bindings[25],
                (LinearLayout) bindings[8],
                (LinearLayout) bindings[3],
                (TextView) bindings[17],
                (TextView) bindings[19],
                (ImageView) bindings[10],
                (ImageView) bindings[11],
                (ImageView) bindings[12],
                (ImageView) bindings[13],
                (ImageView) bindings[14],
                (ImageView) bindings[26],
                (FrameLayout) bindings[4],
                (AppBarLayout) bindings[1],
                (TextView) bindings[16],
                (FrameLayout) bindings[6],
                (FrameLayout) bindings[24],
                (ProgressBar) bindings[5],
                (Button) bindings[7],
                (TextView) bindings[21],
                (TextView) bindings[9],
                (TextView) bindings[23],
                (TextView) bindings[15]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Nothing is bound here. Clearing the flag only ends the pending state that hasPendingBindings
     * reports.
     */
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

    /**
     * The constructor calls this, so every new binding starts with one rebind scheduled.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * Returns true for any id without storing the value; nothing else in this class reads it.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * No observable fields are registered (the count is 0), so there is nothing to react to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

}
