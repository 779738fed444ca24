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
    /** El TextView que muestra el nombre de la categoría. */
    @NonNull
    public final TextView categoryName;

    /** La referencia al ImageView que muestra la imagen de la categoría. */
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
     * Infla y devuelve una instancia de binding para el layout 'item_category'.
     */
    @NonNull
    public static CategoryItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Delegates to the four-argument form with DataBindingUtil.getDefaultComponent() as the
        // binding component.
        return inflate(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Infla y devuelve una instancia de binding para el layout 'item_category'.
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
