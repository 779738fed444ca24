/*
 * Abstract binding type for an order card with header, status, customer and payment views and
 * accept and cancel buttons. Its constructor takes all of these views in a fixed order but keeps
 * none of them. Only the component, the root and the local field count pass to the superclass.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class OrderCardBinding extends ViewDataBinding {

  protected OrderCardBinding(Object _bindingComponent, View _root, int _localFieldCount, Button accept, TextView amount, TextView amountLabel, ImageView btnShowDialog, ImageButton call, Button cancel, TextView chat, ImageView clientProfile, FrameLayout containerImage, TextView customer, LinearLayout detailOrderContainer, FrameLayout headerContainer, TextView id, FrameLayout idOrderContainer, LinearLayout linearLayout2, TextView orderStatus, TextView paymentMethod, TextView price, TextView status) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
