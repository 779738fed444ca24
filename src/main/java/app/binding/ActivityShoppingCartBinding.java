/*
 * Wraps the activity_shopping_cart layout in a typed holder. inflate() builds the view tree, and
 * bind() resolves each required child by id. If a child is absent, bind() fails at once with the
 * resource name of the first missing id. The toolbar child is handed on to ToolbarBinding.bind, so
 * a missing back_container or title inside it fails there. Both inflate forms end in bind(), which
 * is the only caller of the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.driver.enterprise.R;
import com.todkars.shimmer.ShimmerRecyclerView;

import androidx.viewbinding.ViewBindings;

public final class ActivityShoppingCartBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button buttonNext;

    @NonNull
    public final ShimmerRecyclerView recyclerViewProducts;

    @NonNull
    public final CardView shoppingCartContainer;

    @NonNull
    public final TextView shoppingCartValue;

    @NonNull
    public final TextView subtotalValue;

    @NonNull
    public final ToolbarBinding toolbar;

    /**
     * Only bind() calls this, and only after every view has been found, so no public field is ever
     * null.
     */
    private ActivityShoppingCartBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonNext,
            @NonNull ShimmerRecyclerView recyclerViewProducts, @NonNull CardView shoppingCartContainer,
            @NonNull TextView shoppingCartValue, @NonNull TextView subtotalValue, @NonNull ToolbarBinding toolbar) {
        this.rootView = rootView;
        this.buttonNext = buttonNext;
        this.recyclerViewProducts = recyclerViewProducts;
        this.shoppingCartContainer = shoppingCartContainer;
        this.shoppingCartValue = shoppingCartValue;
        this.subtotalValue = subtotalValue;
        this.toolbar = toolbar;
    }

    /**
     * Returns the ConstraintLayout that bind() received, which is the top of the inflated tree.
     */
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityShoppingCartBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityShoppingCartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attachToParent false so the parent's LayoutParams still apply, then adds
        // the view by hand. When attachToParent is true, parent must be non-null because addView
        // is called on it directly.
        View root = inflater.inflate(R.layout.activity_shopping_cart, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityShoppingCartBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets each failed lookup break out with id still holding the id that
        // failed, so one exit builds the error. For example, if recycler_view_products is absent,
        // id equals R.id.recycler_view_products and the message ends in that resource name.
        missingId: {
            id = R.id.button_next;
            Button buttonNext = ViewBindings.findChildViewById(rootView, id);
            if (buttonNext == null) {
                break missingId;
            }

            id = R.id.recycler_view_products;
            ShimmerRecyclerView recyclerViewProducts = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewProducts == null) {
                break missingId;
            }

            id = R.id.shopping_cart_container;
            CardView shoppingCartContainer = ViewBindings.findChildViewById(rootView, id);
            if (shoppingCartContainer == null) {
                break missingId;
            }

            id = R.id.shopping_cart_value;
            TextView shoppingCartValue = ViewBindings.findChildViewById(rootView, id);
            if (shoppingCartValue == null) {
                break missingId;
            }

            id = R.id.textView_subtotal_value;
            TextView subtotalValue = ViewBindings.findChildViewById(rootView, id);
            if (subtotalValue == null) {
                break missingId;
            }

            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // Binding the included toolbar here means a view missing inside it throws from
            // ToolbarBinding.bind with that layout's id.
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            // The cast requires the root view to be a ConstraintLayout; any other root type throws
            // ClassCastException.
            return new ActivityShoppingCartBinding((ConstraintLayout) rootView, buttonNext, recyclerViewProducts,
                    shoppingCartContainer, shoppingCartValue, subtotalValue, binding_toolbar);
        }
        // getResourceName turns the numeric id into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
