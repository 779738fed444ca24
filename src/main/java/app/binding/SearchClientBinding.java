/*
 * Holds references to the views of the search-client layout. These include a search field with a
 * client list, a radio group with register and no-register options, a scroll view, and name,
 * phone, address and coordinate fields. bind looks up fourteen views by id in a fixed order, stops
 * at the first one that is absent and throws with its resource name. Otherwise it passes all
 * fourteen to the constructor, which keeps eleven of them as public fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.driver.enterprise.R;
import com.google.android.material.appbar.AppBarLayout;

public final class SearchClientBinding {

    /**
     * Kept private; callers reach it through getRoot.
     */
    private final ConstraintLayout rootView;

    public final EditText addressEditText;

    public final LinearLayout backContainer;

    public final Button nextButton;

    public final RecyclerView clientRecyclerView;

    public final EditText coordinatesEditText;

    public final EditText nameEditText;

    /**
     * Only the no-register option is exposed; the register_client button is required by bind but
     * not stored. Code reading the choice therefore has only this field and radioGroup to work
     * with.
     */
    public final RadioButton noRegisterRadio;

    public final ScrollView notRegisterContainer;

    public final EditText phoneEditText;

    public final RadioGroup radioGroup;

    public final EditText searchClientEditText;

    /**
     * Parameters carry the layout ids' names, and the fields rename some of them; for example,
     * coordenadas becomes coordinatesEditText and searchClienteEditText becomes
     * searchClientEditText. actionbarContainer, registerClient, searchClientLabel and toolbar are
     * accepted but dropped.
     */
    private SearchClientBinding(
            ConstraintLayout rootView, FrameLayout actionbarContainer,
            EditText addressEditText, LinearLayout backContainer,
            Button buttonNext, RecyclerView clientRecyclerView,
            EditText coordenadas, EditText editTextName,
            RadioButton noRegisterClient, ScrollView notRegisterContainer,
            EditText phone, RadioGroup radioGroup,
            RadioButton registerClient, TextView searchClientLabel,
            EditText searchClienteEditText, AppBarLayout toolbar
    ) {
        this.rootView = rootView;
        this.addressEditText = addressEditText;
        this.backContainer = backContainer;
        this.nextButton = buttonNext;
        this.clientRecyclerView = clientRecyclerView;
        this.coordinatesEditText = coordenadas;
        this.nameEditText = editTextName;
        this.noRegisterRadio = noRegisterClient;
        this.notRegisterContainer = notRegisterContainer;
        this.phoneEditText = phone;
        this.radioGroup = radioGroup;
        this.searchClientEditText = searchClienteEditText;
    }

    public static SearchClientBinding inflate(
            LayoutInflater inflater
    ) {
        // Same as inflating with a null parent and no attachment, so the root gets no layout
        // params from a parent.
        return inflate(inflater, null, false);
    }

    public static SearchClientBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // The parent is used only to build layout params. Passing false returns the new root
        // itself, which is then attached by hand when asked. A true attachToParent with a null
        // parent fails in addView.
        View root = inflater.inflate(R.layout.activity_search_client, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SearchClientBinding bind(
            View rootView
    ) {
        int id;
        // Every lookup first sets id, so a break leaves id holding the view that was not found.
        // The statement after the block depends on that.
        missingId:
        {
            id = R.id.actionbar_container;
            FrameLayout actionbarContainer =
                    ViewBindings.findChildViewById(rootView, id);
            if (actionbarContainer == null) {
                break missingId;
            }
            id = R.id.address_edit_text;
            EditText addressEditText =
                    ViewBindings.findChildViewById(rootView, id);
            if (addressEditText == null) {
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
            id = R.id.client_recycler_view;
            RecyclerView clientRecyclerView =
                    ViewBindings.findChildViewById(rootView, id);
            if (clientRecyclerView == null) {
                break missingId;
            }
            id = R.id.coordenadas;
            EditText coordenadas =
                    ViewBindings.findChildViewById(rootView, id);
            if (coordenadas == null) {
                break missingId;
            }
            id = R.id.name;
            EditText editTextName =
                    ViewBindings.findChildViewById(rootView, id);
            if (editTextName == null) {
                break missingId;
            }
            id = R.id.no_register_client;
            RadioButton noRegisterClient =
                    ViewBindings.findChildViewById(rootView, id);
            if (noRegisterClient == null) {
                break missingId;
            }
            id = R.id.not_register_container;
            ScrollView notRegisterContainer =
                    ViewBindings.findChildViewById(rootView, id);
            if (notRegisterContainer == null) {
                break missingId;
            }
            id = R.id.phone;
            EditText phone =
                    ViewBindings.findChildViewById(rootView, id);
            if (phone == null) {
                break missingId;
            }
            id = R.id.radioGroup;
            RadioGroup radioGroup =
                    ViewBindings.findChildViewById(rootView, id);
            if (radioGroup == null) {
                break missingId;
            }
            id = R.id.register_client;
            RadioButton registerClient =
                    ViewBindings.findChildViewById(rootView, id);
            if (registerClient == null) {
                break missingId;
            }
            id = R.id.search_client_label;
            TextView searchClientLabel =
                    ViewBindings.findChildViewById(rootView, id);
            if (searchClientLabel == null) {
                break missingId;
            }
            // The id is spelled search_cliente_edittext in the layout; only the field name
            // differs.
            id = R.id.search_cliente_edittext;
            EditText searchClienteEditText =
                    ViewBindings.findChildViewById(rootView, id);
            if (searchClienteEditText == null) {
                break missingId;
            }
            id = R.id.toolbar;
            AppBarLayout toolbar =
                    ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // Reached only after all fourteen views are found; the root must be a ConstraintLayout
            // or the cast throws ClassCastException.
            return new SearchClientBinding((ConstraintLayout) rootView, actionbarContainer,
                    addressEditText, backContainer, buttonNext, clientRecyclerView,
                    coordenadas, editTextName, noRegisterClient, notRegisterContainer,
                    phone, radioGroup, registerClient, searchClientLabel, searchClienteEditText,
                    toolbar);
        }
        // For example, a missing phone view breaks at that check with id still set to R.id.phone.
        // The message names that id, and the views after it are never looked up.
        String missingId =
                rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the root given to bind, the view to show or attach.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }

}
