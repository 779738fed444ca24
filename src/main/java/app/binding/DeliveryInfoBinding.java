/*
 * Abstract binding type for the delivery information layout. Its constructor takes each view in a
 * fixed order but stores none of them. Only the binding component, the root and the local field
 * count reach the superclass.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

public abstract class DeliveryInfoBinding extends ViewDataBinding {

  protected DeliveryInfoBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView address, LinearLayout backContainer, TextView btnSeeMore, ImageButton btnShowDialog, CardView clientInfoContainer, TextView clientLocation, TextView estimatedArrivalTime, TextView estimatedTimeTitle, TextView estimatedTimeValue, AppBarLayout menuId, TextView message, ImageView navigationIcon, LinearLayout openWithMaps, TextView textviewDescription) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
