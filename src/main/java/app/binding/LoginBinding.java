/*
 * Abstract binding type for the login layout. It exposes the sign-in button, the company, email
 * and password fields, and the forgot-password text, and inflates R.layout.login without a parent.
 * A subclass supplies these views through the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.driver.enterprise.R;

public abstract class LoginBinding extends ViewDataBinding {


  public final Button loginButton;


  public final EditText companyField;


  public final EditText emailField;


  public final TextView forgotPasswordText;


  public final EditText passwordField;

  /**
   * The image view is accepted in its position between forgotPasswordText and passwordField but is
   * not stored.
   */
  protected LoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button loginButton, EditText companyField, EditText emailField,
      TextView forgotPasswordText, AppCompatImageView imageView, EditText passwordField) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loginButton = loginButton;
    this.companyField = companyField;
    this.emailField = emailField;
    this.forgotPasswordText = forgotPasswordText;
    this.passwordField = passwordField;
  }

  /**
   * Delegates to the deprecated overload with DataBindingUtil's default component, so both paths
   * inflate the same layout the same way.
   */
  public static LoginBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LoginBinding inflate(LayoutInflater inflater, Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.login, null, false, component);
  }
}
