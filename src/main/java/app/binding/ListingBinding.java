/*
 * Abstract binding type for a listing screen. The screen has a toolbar, a loading panel with a
 * progress bar, a network panel with a reload button, and rows of text, icon and label views. The
 * constructor requires every one of these views in a set order. It hands only the component, the
 * root and the local field count to the superclass and keeps no view as a field.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

public abstract class ListingBinding extends ViewDataBinding {

  protected ListingBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout container, ImageView image, LinearLayout detailsContainer, TextView titleText, TextView subtitleText, FrameLayout priceContainer, LinearLayout statusContainer, LinearLayout footerContainer, TextView dateText, TextView timeText, ImageView iconOne, ImageView iconTwo, ImageView iconThree, ImageView iconFour, ImageView iconFive, ImageView iconSix, FrameLayout actionContainer, AppBarLayout toolbar, TextView toolbarTitle, FrameLayout loadContainer, FrameLayout networkContainer, ProgressBar progressBar, Button reloadButton, TextView labelOne, TextView labelTwo, TextView labelThree, TextView labelFour) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
