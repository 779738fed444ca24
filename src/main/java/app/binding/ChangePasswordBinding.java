/*
 * Abstract base for the change-password data binding. Its constructor takes the layout's six child
 * views but passes only the component, root and field count up to ViewDataBinding, keeping no view
 * fields.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;

public abstract class ChangePasswordBinding extends ViewDataBinding {
    protected ChangePasswordBinding(Object bindingComponent, View root, int localFieldCount,
            LinearLayout backContainer, Button btnSave, TextInputLayout conatinerPassword, AppBarLayout menuId,
            EditText newPassword, EditText password) {
        super(bindingComponent, root, localFieldCount);
    }
}
