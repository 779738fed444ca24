/*
 * Shows a dialog with a reason field. On accept it closes itself, shows progress, and sends the
 * order id with the trimmed reason as a cancel request run by NetworkTask. The progress helper is
 * stored in MarkerClickDialog's static field, where other code can reach it, and it also supplies
 * the access token.
 */
package com.driver.enterprise.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.driver.enterprise.R;
import com.driver.enterprise.dataobject.Message;
import com.driver.enterprise.dataobject.OrderReceievingRequest;
import com.google.gson.JsonObject;

import app.api.DriverService;
import app.api2.NetworkTask;
import app.callback.ResponseCallback;
import app.common.AppConstants;
import app.common.DialogHelper;
import app.common.RequestCodes;
import app.network.ApiFactory;
import data.remote.api.listener.ResponseListener;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Asks for the reason and cancels the order of the order popup. The answer goes back to the
 * activity, its ResponseListener, under RequestCodes.CANCEL_ORDER; the activity hides the progress.
 */
public class CancelOrderDialog extends Dialog implements ResponseCallback {

    private final Activity activity;
    /**
     * Only order_id is read from it.
     */
    private final OrderReceievingRequest request;

    public CancelOrderDialog(Activity activity, OrderReceievingRequest request) {
        super(activity);
        this.activity = activity;
        this.request = request;

        // Android requires window features to be requested before content is set, so this line
        // must stay above setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_cancel);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // These lookups need the ids to exist in dialog_cancel; a missing id gives null, and the
        // setText calls below then throw.
        TextView title = findViewById(R.id.title);
        TextView info = findViewById(R.id.info);
        final EditText cancelDesc = findViewById(R.id.cancel_desc);
        Button acceptButton = findViewById(R.id.accept_button);
        Button cancelButton = findViewById(R.id.cancel_button);

        title.setText(activity.getString(R.string.cancel_order_question));
        info.setText(activity.getString(R.string.reason_cancellation));

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty reason field is still sent, as an empty string.
                dismiss();
                sendCancel(cancelDesc.getText().toString().trim());
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void sendCancel(String reason) {
        // Created before the API because its access token is passed to ApiFactory; the activity is
        // the context because this dialog is already dismissed.
        MarkerClickDialog.progressHelper = new DialogHelper(activity);
        MarkerClickDialog.progressHelper.showProgress(activity, activity.getString(R.string.canceling_order));

        JsonObject params = new JsonObject();
        params.addProperty(AppConstants.requestPid, request.order_id);
        // For order_id "42" and reason "late", the body maps the AppConstants.requestPid key to
        // "42" and cancelDesc to "late".
        params.addProperty("cancelDesc", reason);

        DriverService api = ApiFactory.create(DriverService.class,
                MarkerClickDialog.progressHelper.getAccessToken());
        Call<Message> call = api.cancelOrder(params);
        // This dialog is passed as the ResponseCallback, with CANCEL_ORDER as the code handed back
        // to onResponse.
        new NetworkTask(activity).execute(this, RequestCodes.CANCEL_ORDER, call);
    }

    @Override
    public void onResponse(Response<?> result, int requestCode, int code, String message) {
        // The activity must implement ResponseListener, or this cast throws ClassCastException.
        ResponseListener listener = (ResponseListener) activity;
        // Only 200 or 201 with a non-null result count as success; for example, 204 or 500 goes to
        // onError with the message.
        if (result != null && (code == 200 || code == 201)) {
            listener.onResponse(requestCode, result);
        } else {
            listener.onError(message);
        }
    }
}
