/*
 * Holds references to the views of the scan-QR-client layout, looked up by id. inflate creates the
 * layout and passes its root to bind. bind checks seven views in order and either builds the
 * holder or throws with the name of the first missing id. The action bar container and toolbar
 * must exist but are not stored; the other five views become public fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.driver.enterprise.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ScanQrClientBinding {

    private final ConstraintLayout rootView;

    public final TextView addressText;

    public final LinearLayout backContainer;

    public final Button nextButton;

    public final CardView containerCard;

    public final TextView nameText;

    /**
     * Parameter names follow the layout ids, while the fields have their own names: address
     * becomes addressText, buttonNext becomes nextButton, container becomes containerCard, and
     * name becomes nameText.
     */
    private ScanQrClientBinding(
            ConstraintLayout rootView, FrameLayout actionbarContainer,
            TextView address, LinearLayout backContainer,
            Button buttonNext, CardView container, TextView name,
            AppBarLayout toolbar
    ) {
        this.rootView = rootView;
        this.addressText = address;
        this.backContainer = backContainer;
        this.nextButton = buttonNext;
        this.containerCard = container;
        this.nameText = name;
    }

    public static ScanQrClientBinding inflate(
            LayoutInflater inflater
    ) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against parent without attaching, so the root itself is returned. With
     * attachToParent true, a null parent makes addView fail.
     */
    public static ScanQrClientBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        View root = inflater.inflate(R.layout.activity_scan_qr_client, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ScanQrClientBinding bind(
            View rootView
    ) {
        int id;
        // id is reassigned before each lookup. Breaking out leaves it holding the id of the view
        // not found, which the code after the block turns into the message.
        missingId:
        {
            id = R.id.actionbar_container;
            FrameLayout actionbarContainer =
                    ViewBindings.findChildViewById(rootView, id);
            if (actionbarContainer == null) {
                break missingId;
            }
            id = R.id.address;
            TextView address =
                    ViewBindings.findChildViewById(rootView, id);
            if (address == null) {
                break missingId;
            }
            id = R.id.back_container;
            LinearLayout backContainer =
                    ViewBindings.findChildViewById(rootView, id);
            if (backContainer == null) {
                break missingId;
            }
            id = R.id.button_next;
            Button buttonNext =
                    ViewBindings.findChildViewById(rootView, id);
            if (buttonNext == null) {
                break missingId;
            }
            id = R.id.container;
            CardView container =
                    ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }
            id = R.id.name;
            TextView name =
                    ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }
            id = R.id.toolbar;
            AppBarLayout toolbar =
                    ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // Reached only when all seven lookups succeed; the root must be a ConstraintLayout for
            // the cast to hold.
            return new ScanQrClientBinding((ConstraintLayout) rootView, actionbarContainer,
                    address, backContainer, buttonNext, container, name, toolbar);
        }
        // For example, if a layout lacks R.id.container, the block ends at that check and the
        // message names the container id rather than any later one.
        String missingId =
                rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

}
