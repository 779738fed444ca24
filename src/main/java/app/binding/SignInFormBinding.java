/*
 * Abstract binding type for a sign-in form. Of the views its constructor takes, only submitButton
 * is stored as a field, and the superclass receives just the component, the root and the local
 * field count.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

public abstract class SignInFormBinding extends ViewDataBinding {

  public final Button submitButton;

  protected SignInFormBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout backContainer, Button submitButton, EditText email, AppCompatImageView imageView, TextInputLayout inputLayoutPassword) {
    super(_bindingComponent, _root, _localFieldCount);
    this.submitButton = submitButton;
  }
}
