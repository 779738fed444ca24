/*
 * Takes the order from the intent and shows its type, quantity and delivery address. The cancel
 * button is offered only while the order's status is 0. Accepting passes the same order on to the
 * map screen. Cancelling packs the driver and order values as strings into an
 * OrderReceievingRequest for CancelOrderDialog. Once the cancel-order response or an error
 * arrives, a toast is shown and the activity closes.
 */
package com.driver.enterprise.utils;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.driver.enterprise.R;
import com.driver.enterprise.activities.AppActivity;
import com.driver.enterprise.activities.DriverMapActivity;
import com.driver.enterprise.dataobject.DriverDashBoardResponse;
import com.driver.enterprise.dataobject.OrderReceievingRequest;
import com.driver.enterprise.dataobject.Message;

import data.remote.api.listener.ResponseListener;
import app.common.AppConstants;
import app.common.DialogHelper;
import app.common.RequestCodes;
import retrofit2.Response;

/**
 * Dialog-styled activity for one order passed under AppConstants.orderValue. Accept opens the driver
 * map, and cancel opens CancelOrderDialog.
 */
public class MarkerClickDialog extends AppActivity implements ResponseListener, View.OnClickListener {

    static DialogHelper progressHelper;
    TextView notificationBody;
    DriverDashBoardResponse.DataBean.CurrentOrdersBean currentOrder;
    public Button acceptButton;
    public Button cancelButton;

    @Override
    public void onResponse(int requestCode, Response<?> response) {
        progressHelper.hideProgress();

        // Only cancel-order responses show a toast and close; any other code only hides the
        // progress dialog.
        if (requestCode == RequestCodes.CANCEL_ORDER) {
            Message successResponse= (Message) response.body();
            Toast.makeText(this,successResponse.getMessage(),Toast.LENGTH_LONG).show();
            finish();
        }
    }

    void setupOrderViews() {
        // The intent must carry the order under this key, since the methods that follow read
        // currentOrder directly.
        currentOrder = getIntent().getParcelableExtra(AppConstants.orderValue);
        acceptButton = findViewById(R.id.btn_accept);
        cancelButton = findViewById(R.id.btn_cancel);
        notificationBody = findViewById(R.id.notification_body);
        acceptButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // A status of 0 shows the cancel button; any other value hides it.
        if(currentOrder.getStatus()==0){
            cancelButton.setVisibility(View.VISIBLE);
        }
        else {
            cancelButton.setVisibility(View.GONE);
        }
        showOrderDetails();
    }

    void showOrderDetails() {
        String notificationBodyTxt = "";
        // For example, order type "Diesel" with quantity 5 gives "Diesel", then a new line, the
        // quantity label and "5"; the location label and address are appended on a third line.
        notificationBodyTxt = currentOrder.getOrder_type_val() +"\n" + getString(R.string.quantity) + currentOrder.getQuantity();

        String location = currentOrder.getDelivery_address();

        notificationBodyTxt += "\n" + getString(R.string.location) + location;

        notificationBody.setText(notificationBodyTxt);
    }

    void openDriverMap(){
        Intent intent=new Intent(this, DriverMapActivity.class);
        // Passes the same parcelable on under the same key, so the map screen reads it the way
        // this activity does.
        intent.putExtra(AppConstants.orderValue ,currentOrder);

        startActivity(intent);
    }


    @Override
    public void onError(String message) {
        progressHelper.hideProgress();
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_accept:
                openDriverMap();
                // Finishes right after starting the map, so this dialog does not stay beneath it.
                finish();
                break;
            case R.id.btn_cancel:
                OrderReceievingRequest orderReceievingRequest = new OrderReceievingRequest();
                // The request fields are strings, so each value is converted by concatenation; an
                // order id of 42 becomes "42", and a null value becomes "null".
                orderReceievingRequest.driver_id = "" + new DialogHelper(this).getDriverId();
                orderReceievingRequest.order_id = "" + currentOrder.getId();
                orderReceievingRequest.payment_method = "" + currentOrder.getPayment_method();
                orderReceievingRequest.quantity = "" + currentOrder.getQuantity();

                new CancelOrderDialog(this,orderReceievingRequest).show();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before setContentView, because Android does not allow window features to be
        // requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        getWindow().setTitle("");
        setContentView(R.layout.marker_window);

        setupOrderViews();
    }


}
