/*
 * Bottom sheet that shows one delivery order to the driver and routes the driver's actions back to
 * DriverMapActivity. onCreate sets the layout to full screen, creates the shared DialogHelper,
 * binds the views and then calls populate. populate fills the views from the OrderResponse: one
 * description line per product, the client's name and photo, the status label, the price and the
 * payment method. It also recolors the sheet for water products. All clicks go through onClick:
 * call dials the client, accept and cancel hand off to the activity's dialogs, and chat opens
 * ChatActivity.
 */
package app.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.adapters.PhoneListAdapter;

import com.driver.enterprise.R;
import com.driver.enterprise.activities.ChatActivity;
import com.driver.enterprise.activities.DriverMapActivity;
import com.driver.enterprise.dataobject.OrderResponse;
import com.driver.enterprise.dataobject.Phone;
import com.driver.enterprise.dataobject.ResponseTanks;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

public class OrderDetailSheet extends BottomSheetDialog implements View.OnClickListener {
    TextView idView;
    TextView statusView;
    TextView customerView;
    TextView amountView;
    TextView paymentMethodView;
    TextView priceView;
    ImageButton callButton;
    public Button cancelButton;
    public Button acceptButton;
    /**
     * The same object as context. It is kept typed so the sheet can call DriverMapActivity's
     * dialog methods.
     */
    DriverMapActivity activity=null;
    public Context context;
    OrderResponse response;
    /**
     * Static, so all sheets share it. Each onCreate replaces it with a helper for that sheet's
     * context.
     */
    static DialogHelper dialogHelper;
    private FrameLayout imageContainer;
    ImageView showDialogView,clientProfileView;
    private TextView amountLabelView,chatView;

    public OrderDetailSheet(DriverMapActivity activity, OrderResponse response) {
        super(activity);
        this.activity = activity;
        this.context = activity;
        this.response = response;
    }

    /**
     * Shows the client's phones in a list dialog. Tapping one closes the dialog and opens the
     * dialer with "tel:+" + code + number; for example, code "1" and number "2345" give
     * "tel:+12345". ACTION_DIAL only opens the dialer and does not place the call.
     */
    private void showPhoneDialog(final List<Phone> phones) {
        final AlertDialog.Builder dialog=new AlertDialog.Builder(activity);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vi = inflater.inflate(R.layout.dialog_list, null);
        ListView listView=(ListView)vi.findViewById(R.id.mylistview);
        PhoneListAdapter phoneListAdapter= new PhoneListAdapter(activity, phones,false);
        listView.setAdapter(phoneListAdapter);
        dialog.setTitle(R.string.select_phone);
        dialog.setView(vi);
        dialog.setCancelable(true);
        // The dialog is created before the listener is set, so the final reference can be captured
        // and dismissed from the click handler.
        final AlertDialog alertDialog=dialog.create();
        listView.setOnItemClickListener
                (new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> a, View view, int position, long id) {
                        alertDialog.dismiss();
                        Intent intent=new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:+"+phones.get(position).getCode()+phones.get(position).getNumber()));
                        context.startActivity(intent);
                    }
                });
        alertDialog.show();
    }

    /**
     * Must run after setContentView(R.layout.order_detail), because each findViewById looks inside
     * that layout.
     */
    void bindViews(){
        idView = findViewById(R.id.id);
        statusView = findViewById(R.id.status);
        customerView = findViewById(R.id.customer);
        amountView = findViewById(R.id.amount);
        amountLabelView = findViewById(R.id.amount_label);
        paymentMethodView = findViewById(R.id.payment_method);
        priceView = findViewById(R.id.price);
        callButton = findViewById(R.id.call);
        clientProfileView = findViewById(R.id.client_profile);
        showDialogView = findViewById(R.id.btn_show_dialog);
        acceptButton = findViewById(R.id.accept);
        cancelButton = findViewById(R.id.cancel);
        chatView = findViewById(R.id.chat);
        imageContainer = findViewById(R.id.container_image);
    }

    /**
     * Needs bindViews() to have run and dialogHelper to be set, since every view and the price
     * formatting are used here.
     */
    void populate(){

        showDialogView.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
        chatView.setOnClickListener(this);
        StringBuilder description = new StringBuilder();
        // Builds one line per product. A newline is added before an item whenever the text so far
        // is not empty.
        for(ResponseTanks object : response.getDescription()) {
            if(!description.toString().equals(""))
                description.append("\n");
            if(object.getProduct().getProductType().getType().toLowerCase().equals(ApiConfig.gasType)) {
                boolean prefilled = object.getProduct().getProductType().getName().toLowerCase().equals(ApiConfig.prefilledType);
                description.append(" ");
                if(!prefilled){
                    description.append(object.getWeight());
                    description.append("lt ");
                    description.append(context.getString(R.string.stationary));
                    // stationary tanks get no closing parenthesis
                    continue;
                }else{
                    description.append(object.getQuantity());
                    description.append(" ");
                    description.append(context.getString(R.string.prefilled));
                    description.append(" (");
                    description.append(object.getProduct().getWeight());
                    description.append("lt");
                }
            }else{
                // Any non-gas item switches the status, price, buttons and image frame to the
                // water colors. Several such items simply apply the same colors again.
                statusView.setTextColor(ContextCompat.getColor(context, R.color.main_water_color));
                priceView.setTextColor(ContextCompat.getColor(context, R.color.main_water_color));
                cancelButton.setTextColor(ContextCompat.getColor(context, R.color.main_water_color));
                acceptButton.setBackgroundResource(R.drawable.bg_waterjug_button);
                chatView.setBackgroundResource(R.drawable.bg_waterjug_button);
                imageContainer.setBackgroundResource(R.drawable.bg_image_account_blue);
                // Carboy example: quantity 3 and product weight 19 append " 3 <carboy> (19lt",
                // closed later by ")".
                if(object.getProduct().getProductType().getName().toLowerCase().equals(ApiConfig.carboyType)) {
                    description.append(" ");
                    description.append(object.getQuantity());
                    description.append(" ");
                    description.append(context.getString(R.string.carboy));
                    description.append(" (");
                    description.append(object.getProduct().getWeight());
                    description.append("lt");
                }else if(object.getProduct().getProductType().getName().toLowerCase().equals(ApiConfig.truckType)){
                    amountLabelView.setText(context.getString(R.string.quantity));
                    description.append(" ");
                    description.append(object.getWeight());
                    description.append(" lts ");
                    description.append(" (");
                    description.append(response.getWaterUse());
                }else if(object.getProduct().getProductType().getName().equals(WaterJugKeys.exchangeType)){
                    amountLabelView.setText(context.getString(R.string.quantity));
                    String brand = "";
                    if(object.getProduct().getBrand()!=null)
                        if(object.getProduct().getBrand().getName().equals(WaterJugKeys.localLabel))
                            brand = object.getProduct().getBrand().getName();
                        else
                            brand = object.getProduct().getBrand().getName();
                    description.append(brand);
                    description.append(" ");
                    description.append(context.getString(R.string.water_jug_exchange));
                    description.append(" (");
                    description.append(object.getQuantity());
                }else if(object.getProduct().getProductType().getName().equals(WaterJugKeys.containerType)){
                    amountLabelView.setText(context.getString(R.string.quantity));
                    String brand = "";
                    if(object.getProduct().getBrand()!=null)
                        if(object.getProduct().getBrand().getName().equals(WaterJugKeys.localLabel))
                            brand = object.getProduct().getBrand().getName();
                        else
                            brand = object.getProduct().getBrand().getName();
                    description.append(brand);
                    description.append(" ");
                    description.append(context.getString(R.string.water_jug_liquid_and_container));
                    description.append(" (");
                    description.append(object.getQuantity());
                }else
                    continue;
            }
            // Closes the parenthesis opened by each branch that falls through to here.
            description.append(")");
        }
        // The client photo is loaded in the background only when a URL exists, with the scheme
        // rewritten from http: to https:.
        if(response.getClient().getUser().getUrl()!=null)
            new ImageLoadTask(clientProfileView,context).execute(response.getClient().getUser().getUrl().replace("http:","https:"));
        amountView.setText(description.toString());
        customerView.setText(response.getClient().getFirstName()+" "+response.getClient().getLastName());
        idView.setText(response.getPid());
        // Known statuses are mapped to localized labels. Any other status shows its raw name.
        if (response.getStatus().getName().toLowerCase().equals(AppConstants.statusAccepted)) {
            statusView.setText(activity.getString(R.string.accepted));
        } else if (response.getStatus().getName().toLowerCase().equals(AppConstants.statusInRoute)) {
            statusView.setText(activity.getString(R.string.on_route));
        } else if (response.getStatus().getName().toUpperCase().equals(AppConstants.statusFinished)) {
            statusView.setText(activity.getString(R.string.finalized));
        } else if (response.getStatus().getName().toLowerCase().equals(AppConstants.statusPending)) {
            statusView.setText(activity.getString(R.string.pending));
        } else if (response.getStatus().getName().toUpperCase().equals(AppConstants.statusCancelled)) {
            statusView.setText(activity.getString(R.string.cancelled));
        } else {
            statusView.setText(response.getStatus().getName());
        }
        // The price is the currency symbol followed by totalCost, converted to a string and
        // formatted by the helper.
        priceView.setText(""+dialogHelper.getCurrencySymbol(activity)+dialogHelper.formatAmount(response.getTotalCost()+""));
        // Cash gets a localized label; any other payment method shows its raw name.
        if (response.getPaymentMethod().getName().toLowerCase().equals(AppConstants.paymentCash)) {
            paymentMethodView.setText(activity.getString(R.string.cash));
        } else {
            paymentMethodView.setText(response.getPaymentMethod().getName());
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.call:
                // With more than one phone the driver picks one from a dialog. Otherwise the loop
                // takes only the first phone, and an empty list starts the dial intent with no
                // number. A SecurityException from starting the dialer is caught and ignored.
                try {
                    if(response.getClient().getPhones().size()>1){
                        showPhoneDialog(response.getClient().getPhones());
                    }else{
                        intent = new Intent(Intent.ACTION_DIAL);
                        for(Phone phone : response.getClient().getPhones()){
                            intent.setData(Uri.parse("tel:+"+phone.getCode()+phone.getNumber()));
                            break;
                        }
                        context.startActivity(intent);
                    }
                }catch (SecurityException e){
                }
                break;
            case R.id.accept:
                // The sheet is hidden, the activity shows its finish-order dialog, and then the
                // sheet is dismissed for good.
                this.hide();
                activity.showFinishOrderDialog();
                OrderDetailSheet.this.dismiss();
                break;
            case R.id.cancel:
                // Unlike accept, cancel only hides the sheet, so the same instance stays available
                // after the cancel dialog.
                this.hide();
                activity.showCancelDialog("driverCancelOrder");
                break;
            case R.id.chat:
                // ChatActivity receives the order pid and the client's full name, the latter under
                // the driverName key.
                intent = new Intent(context, ChatActivity.class);
                intent.putExtra(AppConstants.orderPid,response.getPid());
                intent.putExtra(AppConstants.driverName,response.getClient().getFirstName()+" "+response.getClient().getLastName());
                context.startActivity(intent);
                break;
            // This button only hides the sheet, without dismissing it.
            case R.id.btn_show_dialog:
                this.hide();
                break;
            default:
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail);
        // Makes the sheet fill the screen in both directions whenever a window is available.
        if (getWindow() != null)
            getWindow().setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT, android.view.WindowManager.LayoutParams.MATCH_PARENT);
        dialogHelper = new DialogHelper(context);
        bindViews();
        populate();
    }

}
