/*
 * Submits a refund request and reports the outcome to a RefundCallback. requestRefund sends the
 * RefundRequest through submitInventoryDetail on a DriverService created with the token and the
 * DialogHelper language. It tags the call with the literal code 142 and gives it to a new
 * NetworkTask, with this object as the ResponseCallback. onResponse reacts only to 142. Status 200
 * or 201 delivers the RefundResponse, and anything else goes to onError.
 */
package app.api2;

import app.common.DialogHelper;

import android.content.Context;

import com.driver.enterprise.dataobject.ErrorMessage;
import com.driver.enterprise.dataobject.RefundRequest;
import com.driver.enterprise.dataobject.RefundResponse;

import java.io.IOException;

import app.api.DriverService;
import app.api.RefundCallback;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import retrofit2.Call;
import retrofit2.Response;
import app.callback.ResponseCallback;
import app.network.ApiFactory;

public class RefundRequest2 implements ResponseCallback {

    DriverService api;
    Context context;
    RefundCallback callback;
    int requestCode;
    NetworkTask loader;
    DialogHelper session;

    public RefundRequest2(Context context, RefundCallback callback, String token) {
        this.context = context;
        session = new DialogHelper(context);
        this.callback = callback;
        api = ApiFactory.create(DriverService.class, token, session.getLanguage(context));
    }

    @Override
    public void onResponse(Response<?> response, int requestCode, int statusCode, String message) {
        if (requestCode == 142) {
            if (response != null) {
                if (statusCode == 200 || statusCode == 201) {
                    callback.onRefund((RefundResponse) response.body());
                } else {
                    // The server's error_message from the error body is preferred. A null parse
                    // result, a JsonParseException or an IOException falls back to the message
                    // passed in. A null response skips parsing entirely.
                    ErrorMessage errorMessage = null;
                    try {
                        errorMessage = new GsonBuilder().setLenient().create().fromJson(response.errorBody().string(), ErrorMessage.class);
                        callback.onError(statusCode, errorMessage != null ? errorMessage.getError_message() : message);
                    } catch (IOException | JsonParseException e) {
                        callback.onError(statusCode, message);
                    }
                }
            } else {
                callback.onError(statusCode, message);
            }
        }
    }

    public void requestRefund(RefundRequest refundRequest) {
        loader = new NetworkTask(context);
        // Must match the 142 that onResponse checks.
        requestCode = 142;
        Call<RefundResponse> call = api.submitInventoryDetail(refundRequest);
        loader.execute(this, requestCode, call);
    }
}
