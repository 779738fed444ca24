/*
 * Maps four ids plus the root into a five-entry array and passes the cast views to
 * PrivacyPolicyBinding. dirtyFlags, guarded by the instance lock, is the only state: invalidateAll
 * sets it, executeBindings clears it and hasPendingBindings reads it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.driver.enterprise.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Binds the privacy policy layout to the superclass fields. It has no expressions, so
 * executeBindings only resets the dirty state.
 */
public class PrivacyPolicyBindingImpl extends PrivacyPolicyBinding {

    /**
     * null because the layout maps no include tags.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 is the root and the IDs fill slots 1 to 4, which matches the array size 5 passed to
     * mapBindings.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.menu_id, 1);
        sViewsWithIds.put(R.id.actionbar_container, 2);
        sViewsWithIds.put(R.id.back_container_privacy, 3);
        sViewsWithIds.put(R.id.privacyPolicyWebView, 4);
    }

    // views
    private final LinearLayout rootLayout;

    /**
     * The -1 initializer runs right after super returns, before the constructor's invalidateAll
     * sets 1; both values are nonzero, so a rebind shows as pending either way.
     */
    private long dirtyFlags = -1L;

    public PrivacyPolicyBindingImpl(DataBindingComponent bindingComponent, View root) {
        // this(...) must come first, so the bindings array is built inside its argument.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5,
                sIncludes, sViewsWithIds));
    }

    private PrivacyPolicyBindingImpl(DataBindingComponent bindingComponent, View root,
                                  Object[] bindings) {
        // Arguments follow the superclass parameter order. Each cast must match the widget type in
        // the layout.
        super(bindingComponent,
                root,
                0,
                (FrameLayout) bindings[2],
                (LinearLayout) bindings[3],
                (AppBarLayout) bindings[1],
                (WebView) bindings[4]
        );
        // The cast requires the layout's root to be a LinearLayout; any other type throws
        // ClassCastException during construction.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Leaves a rebind pending from construction. hasPendingBindings returns true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so clearing the flag is the whole pass.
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
        // No observable fields are tracked, since localFieldCount is 0, so the empty switch falls
        // through and false requests no rebind.
        switch (localFieldId) {
        }
        return false;
    }

}
