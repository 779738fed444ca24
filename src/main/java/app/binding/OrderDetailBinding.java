/*
 * Abstract binding type for the order detail screen. The screen has a toolbar, loading and network
 * panels, price, tank and percentage panels, payment, client and note views, and accept, cancel,
 * delivery, finish, location, rate and reload buttons. The constructor lists its views in
 * alphabetical order of parameter name and stores none of them. Only the component, the root and
 * the local field count reach the superclass, so a subclass must match this exact order and these
 * view types.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

public abstract class OrderDetailBinding extends ViewDataBinding {

  protected OrderDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, Button accept, TextView address, TextView amount, LinearLayout backContainer, ImageButton btnCall, Button cancel, TextView clientName, FrameLayout conatinerCreationDate, FrameLayout conatinerDate, LinearLayout container, FrameLayout containerFllledExternal, FrameLayout containerImage, FrameLayout containerNote, TextView creationDate, TextView date, TextView dateOrder, Button delivery, LinearLayout discountsContainer, LinearLayout extraCostContainer, TextView finalPercentage, FrameLayout finalPercentageContainer, Button finish, FrameLayout initialAmountContainer, TextView initialPercentage, FrameLayout initialPercentageContainer, LinearLayout linearLayout2, FrameLayout loadContainer, Button location, FrameLayout mainContainer, AppBarLayout menuId, TextView myLocation, FrameLayout networkContainer, TextView note, TextView paymentDetail, TextView paymentMethod, TextView price, FrameLayout priceContainer, TextView productType, ImageView profileImageview, ProgressBar progressBar, Button rate, Button reload, TextView requestedAmount, TextView serviceType, TextView status, FrameLayout statusPayContainer, TextView statusPayText, TextView suppliedQuantity, TextView tank, TextView tankCapacity, FrameLayout tankCapacityContainer, LinearLayout taxesContainer, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
