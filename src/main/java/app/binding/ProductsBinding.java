package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.driver.enterprise.R;
import com.google.android.material.appbar.AppBarLayout;
import com.todkars.shimmer.ShimmerRecyclerView;

/**
 * Base for bindings of activity_products. It exposes the content, cart and product list views to
 * callers.
 */
public abstract class ProductsBinding extends ViewDataBinding {

    public final LinearLayout contentLayout;

    public final Button nextButton;

    public final ShimmerRecyclerView productsRecyclerView;

    public final CardView cartCard;

    public final TextView cartValueText;

    protected ProductsBinding(Object _bindingComponent, View _root,
                              int _localFieldCount, FrameLayout actionbarContainer, LinearLayout contentLayout,
                              Button nextButton, ShimmerRecyclerView productsRecyclerView, CardView cartCard, TextView cartValueText,
                              AppBarLayout toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.nextButton = nextButton;
        this.productsRecyclerView = productsRecyclerView;
        this.cartCard = cartCard;
        this.cartValueText = cartValueText;
    }

    /**
     * This method receives a
     * layout inflater as a param and
     * inflates the specific layout.
     *
     * @param inflater which inflates the layout.
     * @return View binding for the given layout.
     */
    public static ProductsBinding inflate(final LayoutInflater inflater) {
        // Uses the default binding component registered with DataBindingUtil.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives
     * layout inflater and
     * a binding component as a param and
     * inflates the specific layout.
     *
     * @param inflater         which inflates the layout.
     * @param bindingComponent which binds the layout with the view elements.
     * @return View binding for the given layout.
     */
    @Deprecated
    public static ProductsBinding inflate(
            final LayoutInflater inflater, final Object bindingComponent) {

        // Inflates with no parent and without attaching. The caller must therefore place the
        // returned root in a view tree, and no parent layout params are applied.
        return ViewDataBinding.inflateInternal(inflater,
                R.layout.activity_products, null, false, bindingComponent);
    }

}
