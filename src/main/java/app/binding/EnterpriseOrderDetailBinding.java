/*
 * Abstract binding type for the enterprise order detail layout. EnterpriseOrderDetailBindingImpl
 * is the concrete class: it looks up every view by slot once per inflation, then calls this
 * constructor with 80 views in alphabetical order. The constructor hands bindingComponent, root
 * and localFieldCount to ViewDataBinding. A new view needs a parameter here in its alphabetical
 * place and a matching cast at the same position in the Impl.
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

/**
 * Subclasses pass the views in exactly this parameter order, which is alphabetical by name. The 80
 * view parameters match slots 1 to 80 of EnterpriseOrderDetailBindingImpl one to one. Most neighbours share
 * a type, as in the long runs of TextView and FrameLayout, so a shifted argument compiles and
 * binds the wrong view silently. Only a type mismatch fails, as a ClassCastException in the
 * subclass. Each name with an Old suffix is a separate parameter from the one without it.
 */
public abstract class EnterpriseOrderDetailBinding extends ViewDataBinding {
    protected EnterpriseOrderDetailBinding(Object bindingComponent, View root, int localFieldCount, Button accept,
            Button acceptOld, TextView address, LinearLayout addressInfo, TextView addressOld, TextView amount,
            TextView amountOld, TextView arrivalTime, LinearLayout backContainer, LinearLayout bottomButtonsContainer,
            ImageView btnCall, ImageButton btnCallOld, Button cancel, Button cancelOld, ImageView clientDetails,
            LinearLayout clientInfo, TextView clientName, TextView clientNameOld, LinearLayout clientPhone,
            TextView clientPhoneValue, FrameLayout conatinerCreationDate, FrameLayout conatinerDate,
            LinearLayout container, FrameLayout containerFlledExternal, FrameLayout containerImage,
            FrameLayout containerNote, TextView creationDate, TextView creationDateOld, TextView date,
            TextView dateOld, TextView dateOrder, Button delivery, Button deliveryOld,
            LinearLayout discountsContainer, LinearLayout extraCostContainer, TextView finalPercentage,
            FrameLayout finalPercentageContainer, Button finish, Button finishOld, FrameLayout initialAmountContainer,
            TextView initialPercentage, FrameLayout initialPercentageContainer, LinearLayout linearLayout2,
            FrameLayout loadContainer, TextView location, FrameLayout mainContainer, AppBarLayout menuId,
            TextView myLocation, FrameLayout networkContainer, TextView note, TextView noteOld, TextView orderId,
            TextView paymentDetail, ImageView paymentDetailDialog, TextView paymentMethod, TextView paymentMethodOld,
            TextView price, FrameLayout priceContainer, TextView priceOld, TextView productType,
            TextView productTypeOld, ImageView profileImageview, ProgressBar progressBar, Button rate, Button reload,
            TextView requestedAmount, LinearLayout scanPackageContainer, TextView serviceType, TextView serviceTypeOld,
            TextView status, TextView statusOld, FrameLayout statusPayContainer, TextView statusPayText,
            TextView statusPayTextOld, TextView suppliedQuantity, TextView tank, TextView tankCapacity,
            FrameLayout tankCapacityContainer, LinearLayout taxesContainer, TextView tetViewScanPickedPackage) {
        // super must run first, so no subclass code runs before ViewDataBinding is set up; the
        // Impl's field initializers, such as mDirtyFlags = -1, take effect only after this
        // returns.
        super(bindingComponent, root, localFieldCount);
    }
}
