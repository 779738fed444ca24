/*
 * Concrete data binding for item_product. The public constructor maps the card root and six id'd
 * views into a seven-slot array, and the private one hands them to ProductItemBinding in its
 * parameter order and marks the binding dirty. The layout binds no variables, so executeBindings
 * writes nothing. The only state kept is mDirtyFlags, guarded by this object's lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.driver.enterprise.R;

public class ProductItemBindingImpl extends ProductItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots are imageProduct 1, textView 2, editTextQuantity 3, textViewName 4,
     * textViewDescription 5 and price 6; slot 0 is the root card.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.imageProduct, 1);
        sViewsWithIds.put(R.id.textView, 2);
        sViewsWithIds.put(R.id.editTextQuantity, 3);
        sViewsWithIds.put(R.id.textViewName, 4);
        sViewsWithIds.put(R.id.textViewDescription, 5);
        sViewsWithIds.put(R.id.price, 6);
    }
    // views
    @NonNull
    private final CardView rootCard;

    public ProductItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ProductItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base parameter order, for example quantity comes first from
        // bindings[3] and productName last from bindings[4].
        super(bindingComponent, root, 0
            , (EditText) bindings[3]
            , (ImageView) bindings[1]
            , (TextView) bindings[6]
            , (TextView) bindings[2]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            );
        this.rootCard = (CardView) bindings[0];
        // Removes the plain tag used to find the root during mapping; setRootTag then records this
        // binding on the root.
        this.rootCard.setTag(null);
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
     * Every id is reported as set, and nothing is stored.
     */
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

    /**
     * True from construction or invalidateAll() until executeBindings() clears the flag.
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
     * This runs after the superclass constructor returns, so invalidateAll() in the constructor
     * replaces -1 with 1.
     */
    private long mDirtyFlags = -1;
}
