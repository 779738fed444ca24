/*
 * Abstract base for edit-profile style bindings; it keeps only the save button and the title text
 * from the views its subclasses pass in. The constructor forwards the binding component, root and
 * local field count to ViewDataBinding, then stores those two views. The other thirteen view
 * parameters are accepted but not kept, so callers can't reach them through this type.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

public abstract class EditProfileBinding extends ViewDataBinding {

    public final Button saveButton;

    public final TextView titleText;

    protected EditProfileBinding(Object _bindingComponent, View _root,
                                 int _localFieldCount, LinearLayout backContainer, Button saveButton,
                                 TextInputLayout containerPassword, EditText editTextAddress, EditText editTextEmail,
                                 LinearLayout imageContainer, ImageView imageProfile, ImageView imageView, TextInputLayout inputLayoutPassword,
                                 EditText editTextLast, EditText editTextMobileNumber, EditText editTextPassword,
                                 View passwordContainer, TextView titleText, EditText editTextUserName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.saveButton = saveButton;
        this.titleText = titleText;
    }

}
