/*
 * Abstract binding type for the privacy policy screen. It inflates
 * R.layout.activity_privacy_policy with no parent and without attaching, and exposes the back
 * container and a WebView. Both inflate overloads end in ViewDataBinding.inflateInternal, and the
 * one-argument form supplies DataBindingUtil's default component.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.driver.enterprise.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Keeps only backContainer and webView. actionbarContainer and toolbar still occupy positions that a
 * subclass must fill in order.
 */
public abstract class PrivacyPolicyBinding extends ViewDataBinding {

  public final LinearLayout backContainer;

  public final WebView webView;

  /**
   * Parameters arrive in alphabetical order of name, so backContainer and webView are the second
   * and fourth arguments.
   */
  protected PrivacyPolicyBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout actionbarContainer,
      LinearLayout backContainer, AppBarLayout toolbar, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backContainer = backContainer;
    this.webView = webView;
  }

  public static PrivacyPolicyBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This overload is deprecated, yet the one-argument overload still routes through it.
   */
  @Deprecated
  public static PrivacyPolicyBinding inflate(LayoutInflater inflater, Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_privacy_policy, null, false, component);
  }
}
