/*
 * Binds the sign-in form, and unlike the flag-only passes it does work when marked. The
 * constructor maps six slots, clears the tags it used and calls invalidateAll, so the first pass
 * sets the submit button's font. executeBindings hands the button and a font file name to
 * FontUtils.setButtonFont whenever the pass finds the flag marked. setVariable and onFieldChange
 * bind nothing.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.driver.enterprise.R;
import com.google.android.material.textfield.TextInputLayout;

import app.util.FontUtils;

public class SignInFormBindingImpl extends SignInFormBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Slot 1 has no entry here because the submit button is matched through its binding tag rather
   * than an id. The ids fill slots 2 to 5 and the root takes slot 0, giving the 6 passed to
   * mapBindings.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.back_container, 2);
    sViewsWithIds.put(R.id.imageView1, 3);
    sViewsWithIds.put(R.id.input_layout_password, 4);
    sViewsWithIds.put(R.id.email, 5);
  }
  
  private final LinearLayout rootLayout;
  private long dirtyFlags = -1;
  public SignInFormBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private SignInFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
         , (LinearLayout) bindings[2]
         , (Button) bindings[1]
         , (EditText) bindings[5]
         , (AppCompatImageView) bindings[3]
         , (TextInputLayout) bindings[4]
        );
  
    // Clears the tag that mapBindings matched the button by, now that the button is held in its
    // field.
    this.submitButton.setTag(null);

    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    // Take and clear the flags in one locked step, then apply the font outside the lock. A
    // invalidateAll arriving meanwhile stays set for the next pass.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // invalidateAll sets bit 0x1, so the font is applied once per marked pass, not on every call.
    if ((dirtyFlags & 0x1L) != 0) {
        FontUtils.setButtonFont(this.submitButton, "MuseoSans_500Italic.otf");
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
    // Any variable id is accepted and ignored, so callers always get true.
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
