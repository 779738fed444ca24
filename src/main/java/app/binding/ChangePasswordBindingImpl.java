/*
 * Concrete data binding for the change-password layout. The public constructor maps the root
 * LinearLayout and six id'd children into an array, and the private one passes them in
 * base-constructor order and marks the binding dirty. No variables or observed fields exist, so
 * setVariable, onFieldChange and executeBindings change no view. The only state is mDirtyFlags,
 * guarded by this object's lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.driver.enterprise.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;

public class ChangePasswordBindingImpl extends ChangePasswordBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers are menu_id 1, back_container 2, conatiner_password 3, password 4, new_password
     * 5 and btnSave 6; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.menu_id, 1);
        sViewsWithIds.put(R.id.back_container, 2);
        sViewsWithIds.put(R.id.conatiner_password, 3);
        sViewsWithIds.put(R.id.password, 4);
        sViewsWithIds.put(R.id.new_password, 5);
        sViewsWithIds.put(R.id.btnSave, 6);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;

    public ChangePasswordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: the root plus six mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ChangePasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are picked by slot to match the base parameter order, for example bindings[5]
        // (new_password) comes before bindings[4] (password).
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[2]
            , (Button) bindings[6]
            , (TextInputLayout) bindings[3]
            , (AppBarLayout) bindings[1]
            , (EditText) bindings[5]
            , (EditText) bindings[4]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only bit 0x1 is ever set, so any nonzero value means invalidateAll() ran since the
            // last executeBindings().
            mDirtyFlags = 0x1L;
        }
        // requestRebind() is called after the lock is released.
        requestRebind();
    }

    /**
     * Returns true for any id without storing the value.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * No local field is observed, so no change here ever triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * True from construction or the last invalidateAll() until executeBindings() runs.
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


    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }


    /**
     * This initializer runs after the superclass constructor returns, so the constructor's
     * invalidateAll() replaces -1 with 1 before construction ends.
     */
    private long mDirtyFlags = -1;
}
