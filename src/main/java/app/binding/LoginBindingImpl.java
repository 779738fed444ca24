/*
 * Binds the login layout, whose root is a ScrollView. mapBindings gathers seven slots, the
 * constructor casts them into the parent's fields and marks everything dirty, and the flag methods
 * track that state under the instance lock. setVariable and onFieldChange bind nothing, so
 * executeBindings only clears the flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.driver.enterprise.R;

public class LoginBindingImpl extends LoginBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Layout ids differ from the fields they end up in. btnSignIn (slot 5) becomes loginButton,
   * company (slot 4) becomes companyField, and forgotPassword (slot 6) becomes forgotPasswordText.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.imageView1, 1);
    sViewsWithIds.put(R.id.email, 2);
    sViewsWithIds.put(R.id.password, 3);
    sViewsWithIds.put(R.id.company, 4);
    sViewsWithIds.put(R.id.btnSignIn, 5);
    sViewsWithIds.put(R.id.forgotPassword, 6);
  }

  
  private final ScrollView scrollView;
  private long dirtyFlags = -1;
  public LoginBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private LoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
         , (Button) bindings[5]
         , (EditText) bindings[4]
         , (EditText) bindings[2]
         , (TextView) bindings[6]
         , (AppCompatImageView) bindings[1]
         , (EditText) bindings[3]
        );
    // Slot 0 holds the root, and this cast fails if the layout's root is not a ScrollView.
    this.scrollView = (ScrollView) bindings[0];
    this.scrollView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
    }
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Accepts any id and value, stores nothing, and always returns true.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }
}
