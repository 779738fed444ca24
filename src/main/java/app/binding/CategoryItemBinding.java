package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.driver.enterprise.R;

/**
 * Binding for item_category. CategoryItemBindingImpl supplies the two views.
 */
public abstract class CategoryItemBinding extends ViewDataBinding {
    /** The TextView that shows the category's name. */
    @NonNull
    public final TextView categoryName;

    /** The ImageView that shows the category's image. */
    @NonNull
    public final ImageView categoryImage;

    /**
     * categoryName comes before categoryImage, and CategoryItemBindingImpl passes slot 2, then
     * slot 1, to match.
     */
    protected CategoryItemBinding(Object bindingComponent, View root, int localFieldCount,
            TextView categoryName, ImageView categoryImage) {
        super(bindingComponent, root, localFieldCount);
        this.categoryName = categoryName;
        this.categoryImage = categoryImage;
    }

    /**
     * Inflates and returns a binding instance for the 'item_category' layout.
     */
    @NonNull
    public static CategoryItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Delegates to the four-argument form with DataBindingUtil.getDefaultComponent() as the
        // binding component.
        return inflate(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates and returns a binding instance for the 'item_category' layout.
     */
    @Deprecated
    @NonNull
    public static CategoryItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
        // Throws ClassCastException if the inflated layout yields a binding of another class.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_category, parent, attachToParent,
                bindingComponent);
    }

}
