/*
 * Abstract base for the item_product data binding. It exposes the quantity field, image, price,
 * description and product name as public fields. Its inflate methods hand off to
 * ViewDataBinding.inflateInternal, which constructs the concrete subclass, and the three-argument
 * form supplies DataBindingUtil's default component.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.driver.enterprise.R;

public abstract class ProductItemBinding extends ViewDataBinding {
    public final EditText quantity;

    public final ImageView productImage;

    public final TextView price;

    public final TextView description;

    public final TextView productName;

    /**
     * The textView argument is accepted but not kept, so only five of the six views become fields.
     */
    protected ProductItemBinding(Object bindingComponent, View root, int localFieldCount, EditText quantity,
            ImageView productImage, TextView price, TextView textView, TextView description, TextView productName) {
        super(bindingComponent, root, localFieldCount);
        this.quantity = quantity;
        this.productImage = productImage;
        this.price = price;
        this.description = description;
        this.productName = productName;
    }

    @NonNull
    public static ProductItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // getDefaultComponent returns whatever component was set globally, which may be null.
        return inflate(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ProductItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent, @Nullable Object bindingComponent) {
        // Throws ClassCastException if item_product yields a binding of another class.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_product, parent, attachToParent,
                bindingComponent);
    }
}
