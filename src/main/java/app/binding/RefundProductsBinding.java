/*
 * Holds direct references to the views of the refund-products layout, found by id rather than
 * through data binding. The inflate methods create the layout and hand its root to bind. bind
 * looks up eleven required views in a fixed order and builds the holder, or throws with the name
 * of the first id it can't find. Four of the views it finds are checked but not kept: the action
 * bar container, the client spinner, the quantity label and the toolbar.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.driver.enterprise.R;
import com.google.android.material.appbar.AppBarLayout;

public final class RefundProductsBinding {

    private final ConstraintLayout rootView;

    public final EditText autoCompleteTextViewProductName;

    public final LinearLayout backContainer;

    public final Button buttonRefund;

    public final RecyclerView clientRecyclerView;

    public final EditText clientNameEditText;

    public final EditText quantityEditText;

    public final Spinner productSpinner;

    private RefundProductsBinding(
            ConstraintLayout rootView,
            FrameLayout actionbarContainer,
            EditText editTextProductName,
            LinearLayout backContainer,
            Button buttonRefund,
            RecyclerView clientRecyclerView,
            EditText editTextClientName,
            EditText editTextQuantity,
            Spinner spinnerClients,
            Spinner spinnerProducts,
            TextView textViewQuantity,
            AppBarLayout toolbar
    ) {
        this.rootView = rootView;
        // The field keeps its own name while the constructor parameter is editTextProductName.
        // Both refer to the view with id autoCompleteTextView_product_name, typed as EditText.
        this.autoCompleteTextViewProductName = editTextProductName;
        this.backContainer = backContainer;
        this.buttonRefund = buttonRefund;
        this.clientRecyclerView = clientRecyclerView;
        this.clientNameEditText = editTextClientName;
        this.quantityEditText = editTextQuantity;
        // Only the product spinner is stored; spinnerClients is required by bind but dropped here.
        this.productSpinner = spinnerProducts;
    }

    public static RefundProductsBinding inflate(
            LayoutInflater inflater
    ) {
        // With no parent, the root gets no layout params from one and is not attached.
        return inflate(inflater, null, false);
    }

    public static RefundProductsBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // Passing parent lets the inflater build layout params for it, while false makes inflate
        // return the new root rather than the parent. Attaching is then done by hand. When
        // attachToParent is true, parent must be non-null or addView fails.
        View root = inflater.inflate(R.layout.activity_refund_products, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RefundProductsBinding bind(
            View rootView
    ) {
        int id;
        // Each step sets id before its lookup, so a break out of this labeled block leaves id
        // naming the missing view. Reaching the return means every view was found.
        missingId:
        {
            id = R.id.actionbar_container;
            FrameLayout actionbarContainer = ViewBindings.findChildViewById(rootView, id);
            if (actionbarContainer == null) {
                break missingId;
            }
            id = R.id.autoCompleteTextView_product_name;
            EditText autoCompleteTextViewProductName = ViewBindings.findChildViewById(rootView, id);
            if (autoCompleteTextViewProductName == null) {
                break missingId;
            }
            id = R.id.back_container;
            LinearLayout backContainer = ViewBindings.findChildViewById(rootView, id);
            if (backContainer == null) {
                break missingId;
            }
            id = R.id.button_refund;
            Button buttonRefund = ViewBindings.findChildViewById(rootView, id);
            if (buttonRefund == null) {
                break missingId;
            }
            id = R.id.client_recycler_view;
            RecyclerView clientRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (clientRecyclerView == null) {
                break missingId;
            }
            id = R.id.editText_client_name;
            EditText editTextClientName = ViewBindings.findChildViewById(rootView, id);
            if (editTextClientName == null) {
                break missingId;
            }
            id = R.id.editText_quantity;
            EditText editTextQuantity = ViewBindings.findChildViewById(rootView, id);
            if (editTextQuantity == null) {
                break missingId;
            }
            id = R.id.spinner_select_client;
            Spinner spinnerClients = ViewBindings.findChildViewById(rootView, id);
            if (spinnerClients == null) {
                break missingId;
            }
            id = R.id.spinner_select_product;
            Spinner spinnerProducts = ViewBindings.findChildViewById(rootView, id);
            if (spinnerProducts == null) {
                break missingId;
            }
            id = R.id.textView_quantity;
            TextView textViewQuantity = ViewBindings.findChildViewById(rootView, id);
            if (textViewQuantity == null) {
                break missingId;
            }
            id = R.id.toolbar;
            AppBarLayout toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a ConstraintLayout; any other root type
            // throws ClassCastException.
            return new RefundProductsBinding((ConstraintLayout) rootView, actionbarContainer,
                    autoCompleteTextViewProductName, backContainer, buttonRefund, clientRecyclerView,
                    editTextClientName, editTextQuantity, spinnerClients, spinnerProducts,
                    textViewQuantity, toolbar);
        }
        // getResourceName gives the full resource name in package:type/entry form, so the message
        // names the exact missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the root passed to bind, the view to set as content.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }

}
