/*
 * A dialog that lets a driver rate an order's client with one to five icons and an optional note,
 * then hands the result to the activity that opened it. The constructor records the host activity
 * and the order. onCreate lays out the dialog, takes the product type from the order's first tank,
 * and then binds views and listeners, both of which depend on that product type. Clicking an icon
 * sets the rating and repaints the row. Accept builds JSON parameters and passes them to the host,
 * and cancel hides the dialog and notifies the host.
 */
package app.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.driver.enterprise.R;
import com.driver.enterprise.activities.DriverMapActivity;
import com.driver.enterprise.activities.MyOrderActivity;
import com.driver.enterprise.activities.OrderDetailActivity;
import com.driver.enterprise.dataobject.OrderResponse;
import com.driver.enterprise.dataobject.ProductType;
import com.driver.enterprise.dataobject.ResponseTanks;

public class RatingDialog extends Dialog implements android.view.View.OnClickListener {
    /**
     * Static, so it is shared across instances. onCreate creates it, and accept uses it to check
     * connectivity before sending.
     */
    static DialogHelper networkHelper;

    EditText commentary;

    TextView infoError;

    ImageView flame1;
    ImageView flame2;
    ImageView flame3;
    ImageView flame4;
    ImageView flame5;

    public Button acceptButton;
    public Button cancelButton;
    public Context context;

    /**
     * Only the activity field matching the constructor that was called is set. onClick tests these
     * fields in turn to decide which host receives the result.
     */
    DriverMapActivity driverMapActivity = null;
    OrderResponse order;

    OrderDetailActivity orderDetailActivity = null;

    MyOrderActivity myOrderActivity = null;

    /**
     * Stays 0 until an icon is clicked, and accept will not send while it is 0.
     */
    int rating = 0;

    /**
     * Set in onCreate from the order's first tank, before bindViews and onClick read it.
     */
    ProductType productType = null;

    /**
     * The activity serves both as the dialog's parent context and as the target that receives the
     * rating.
     */
    public RatingDialog(DriverMapActivity activity, OrderResponse order) {
        super(activity);

        driverMapActivity = activity;
        context = activity;
        this.order = order;
    }

    public RatingDialog(MyOrderActivity activity, OrderResponse order) {
        super(activity);

        myOrderActivity = activity;
        context = activity;
        this.order = order;
    }

    public RatingDialog(OrderDetailActivity activity, OrderResponse order) {
        super(activity);

        orderDetailActivity = activity;
        context = activity;
        this.order = order;
    }

    /**
     * Must run after setContentView, since findViewById searches the dialog's layout. It also
     * starts all five icons at their unselected gas or non-gas image.
     */
    void bindViews() {
        commentary = (EditText) findViewById(R.id.commentary);
        infoError = (TextView) findViewById(R.id.info_error);

        flame1 = (ImageView) findViewById(R.id.flame_1);
        flame2 = (ImageView) findViewById(R.id.flame_2);
        flame3 = (ImageView) findViewById(R.id.flame_3);
        flame4 = (ImageView) findViewById(R.id.flame_4);
        flame5 = (ImageView) findViewById(R.id.flame_5);


        acceptButton = (Button) findViewById(R.id.accept);
        cancelButton = (Button) findViewById(R.id.cancel);

        // The lowercased type is compared with ApiConfig.gasType. A gas product shows flame icons,
        // and every other type shows drop icons.
        if(productType.getType().toLowerCase().equals(ApiConfig.gasType)) {
            flame1.setImageResource(R.drawable.icon_qualification_flame);
            flame2.setImageResource(R.drawable.icon_qualification_flame);
            flame3.setImageResource(R.drawable.icon_qualification_flame);
            flame4.setImageResource(R.drawable.icon_qualification_flame);
            flame5.setImageResource(R.drawable.icon_qualification_flame);
        } else {
            flame1.setImageResource(R.drawable.icon_gray_drop);
            flame2.setImageResource(R.drawable.icon_gray_drop);
            flame3.setImageResource(R.drawable.icon_gray_drop);
            flame4.setImageResource(R.drawable.icon_gray_drop);
            flame5.setImageResource(R.drawable.icon_gray_drop);
        }
    }

    /**
     * The dialog itself listens to every icon and both buttons, and onClick tells them apart by
     * view id.
     */
    void setListeners() {
        flame1.setOnClickListener(this);
        flame2.setOnClickListener(this);
        flame3.setOnClickListener(this);
        flame4.setOnClickListener(this);
        flame5.setOnClickListener(this);

        acceptButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.accept:
                // With no network the dialog stays open and shows a message, and the chosen rating
                // is kept for another try.
                if(!networkHelper.isNetworkAvailable(context)) {
                    infoError.setText(context.getString(R.string.network_service_message));
                } else {
                    if(rating == 0) {
                        infoError.setText(context.getString(R.string.info_error_rating));
                    } else {
                        com.google.gson.JsonObject params = new com.google.gson.JsonObject();

                        // serviceRecordPid comes from the order and clientPid from the order's
                        // client. The rating is sent as a number from 1 to 5.
                        params.addProperty("serviceRecordPid", order.getPid());
                        params.addProperty("clientPid", order.getClient().getPid());
                        params.addProperty("ratingForClient", rating);

                        // The my-orders host also keeps the rating in its own field, set before
                        // its request is submitted.
                        if(myOrderActivity != null)
                            myOrderActivity.rating = rating;

                        // Trimmed, so a note made only of spaces is sent as an empty string.
                        params.addProperty("clientNote", commentary.getText().toString().trim());

                        infoError.setText(context.getString(R.string.error_info_order));

                        // The dialog closes before the host is called, so the host handles
                        // whatever comes after sending.
                        dismiss();

                        // Only one host is called: the map activity if set, otherwise order
                        // detail, otherwise my orders.
                        if(driverMapActivity != null) {
                            driverMapActivity.sendMessage(params);
                        } else  {
                            if(orderDetailActivity != null)
                                orderDetailActivity.sendRequest(params);
                            else
                            if(myOrderActivity != null)
                                myOrderActivity.submitRequest(params);
                        }
                    }
                }

                break;

            case R.id.cancel:
                // hide keeps the dialog object rather than dismissing it. The map host is then
                // finished and the order-detail host is told the rating was cancelled; the
                // my-orders host gets no call.
                hide();
                if(driverMapActivity != null)
                    driverMapActivity.finish();
                else {
                    if(orderDetailActivity != null)
                        orderDetailActivity.onRatingCancelled();
                }

                break;

            // Each icon case sets rating to the icon's position and repaints all five, so the
            // first n look selected. For gas, the selected image depends on the rating: 1 uses
            // flame_3, 2 and 3 use flame_2, and 4 and 5 use flame_1. Non-gas types use blue drops
            // for selected icons and gray drops for the rest.
            case R.id.flame_1:
                rating = 1;

                if(productType.getType().toLowerCase().equals(ApiConfig.gasType)) {
                    flame1.setImageResource(R.drawable.icon_qualification_flame_3);
                    flame2.setImageResource(R.drawable.icon_qualification_flame);
                    flame3.setImageResource(R.drawable.icon_qualification_flame);
                    flame4.setImageResource(R.drawable.icon_qualification_flame);
                    flame5.setImageResource(R.drawable.icon_qualification_flame);
                } else {
                    flame1.setImageResource(R.drawable.icon_blue_drop);
                    flame2.setImageResource(R.drawable.icon_gray_drop);
                    flame3.setImageResource(R.drawable.icon_gray_drop);
                    flame4.setImageResource(R.drawable.icon_gray_drop);
                    flame5.setImageResource(R.drawable.icon_gray_drop);
                }
                break;

            case R.id.flame_2:
                // Rating 2 marks the first two icons as selected and resets the last three, which
                // clears any higher earlier choice.
                rating = 2;

                if(productType.getType().toLowerCase().equals(ApiConfig.gasType)) {
                    flame1.setImageResource(R.drawable.icon_qualification_flame_2);
                    flame2.setImageResource(R.drawable.icon_qualification_flame_2);
                    flame3.setImageResource(R.drawable.icon_qualification_flame);
                    flame4.setImageResource(R.drawable.icon_qualification_flame);
                    flame5.setImageResource(R.drawable.icon_qualification_flame);
                } else {
                    flame1.setImageResource(R.drawable.icon_blue_drop);
                    flame2.setImageResource(R.drawable.icon_blue_drop);
                    flame3.setImageResource(R.drawable.icon_gray_drop);
                    flame4.setImageResource(R.drawable.icon_gray_drop);
                    flame5.setImageResource(R.drawable.icon_gray_drop);
                }
                break;

            case R.id.flame_3:
                rating = 3;

                if(productType.getType().toLowerCase().equals(ApiConfig.gasType)) {
                    flame1.setImageResource(R.drawable.icon_qualification_flame_2);
                    flame2.setImageResource(R.drawable.icon_qualification_flame_2);
                    flame3.setImageResource(R.drawable.icon_qualification_flame_2);
                    flame4.setImageResource(R.drawable.icon_qualification_flame);
                    flame5.setImageResource(R.drawable.icon_qualification_flame);
                } else {
                    flame1.setImageResource(R.drawable.icon_blue_drop);
                    flame2.setImageResource(R.drawable.icon_blue_drop);
                    flame3.setImageResource(R.drawable.icon_blue_drop);
                    flame4.setImageResource(R.drawable.icon_gray_drop);
                    flame5.setImageResource(R.drawable.icon_gray_drop);
                }
                break;

            case R.id.flame_4:
                rating = 4;

                if(productType.getType().toLowerCase().equals(ApiConfig.gasType)) {
                    flame1.setImageResource(R.drawable.icon_qualification_flame_1);
                    flame2.setImageResource(R.drawable.icon_qualification_flame_1);
                    flame3.setImageResource(R.drawable.icon_qualification_flame_1);
                    flame4.setImageResource(R.drawable.icon_qualification_flame_1);
                    flame5.setImageResource(R.drawable.icon_qualification_flame);
                } else {
                    flame1.setImageResource(R.drawable.icon_blue_drop);
                    flame2.setImageResource(R.drawable.icon_blue_drop);
                    flame3.setImageResource(R.drawable.icon_blue_drop);
                    flame4.setImageResource(R.drawable.icon_blue_drop);
                    flame5.setImageResource(R.drawable.icon_gray_drop);
                }
                break;

            // Rating 5 marks all five icons as selected.
            case R.id.flame_5:
                rating = 5;

                if(productType.getType().toLowerCase().equals(ApiConfig.gasType)) {
                    flame1.setImageResource(R.drawable.icon_qualification_flame_1);
                    flame2.setImageResource(R.drawable.icon_qualification_flame_1);
                    flame3.setImageResource(R.drawable.icon_qualification_flame_1);
                    flame4.setImageResource(R.drawable.icon_qualification_flame_1);
                    flame5.setImageResource(R.drawable.icon_qualification_flame_1);
                } else {
                    flame1.setImageResource(R.drawable.icon_blue_drop);
                    flame2.setImageResource(R.drawable.icon_blue_drop);
                    flame3.setImageResource(R.drawable.icon_blue_drop);
                    flame4.setImageResource(R.drawable.icon_blue_drop);
                    flame5.setImageResource(R.drawable.icon_blue_drop);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView, because Android rejects it once
        // content is set. The transparent background lets only the layout's own shape show.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.dialog_qualification);

        // Built with the host activity as its context.
        networkHelper = new DialogHelper(context);

        // only the first tank's product type decides the icons
        for (ResponseTanks responseTanks: order.getDescription()) {
            productType = responseTanks.getProduct().getProductType();
            break;
        }

        // Order matters: bindViews reads the productType set above, and setListeners needs the
        // views that bindViews found.
        bindViews();
        setListeners();
    }
}
