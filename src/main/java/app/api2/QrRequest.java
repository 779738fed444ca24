/*
 * Looks up the data behind a QR code and reports it to a QrDataCallback. requestQr builds the call
 * on a DriverService created with the token and the DialogHelper language. It tags the call with
 * the literal code 139 and hands it to a new NetworkTask, passing this object as the
 * ResponseCallback. onResponse reacts only to that code, and every reply with it ends in onQrData
 * or onQrDataError.
 */
package app.api2;

import app.common.DialogHelper;

import android.content.Context;

import com.driver.enterprise.dataobject.ErrorMessage;
import com.driver.enterprise.dataobject.QRData;

import java.io.IOException;

import app.api.DriverService;
import app.api.QrDataCallback;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import retrofit2.Call;
import retrofit2.Response;
import app.callback.ResponseCallback;
import app.network.ApiFactory;

public class QrRequest implements ResponseCallback {

    DriverService api;
    Context context;
    QrDataCallback callback;
    int requestCode;
    NetworkTask loader;
    DialogHelper session;

    public QrRequest(Context context, QrDataCallback callback, String token) {
        this.context = context;
        session = new DialogHelper(context);
        this.callback = callback;
        api = ApiFactory.create(DriverService.class, token, session.getLanguage(context));
    }

    @Override
    public void onResponse(Response<?> response, int requestCode, int statusCode, String message) {
        if (requestCode == 139) {
            if (response != null) {
                if (statusCode == 200 || statusCode == 201) {
                    callback.onQrData((QRData) response.body());
                } else {
                    // On a status other than 200 or 201, the error body is parsed leniently into
                    // an ErrorMessage so its error_message can be shown. The generic message is
                    // used instead if the parse yields null, throws JsonParseException, or the
                    // body cannot be read. For example, a 404 with an unparsable body gives
                    // onQrDataError(404, message).
                    ErrorMessage errorMessage = null;
                    try {
                        errorMessage = new GsonBuilder().setLenient().create().fromJson(response.errorBody().string(), ErrorMessage.class);
                        callback.onQrDataError(statusCode, errorMessage != null ? errorMessage.getError_message() : message);
                    } catch (IOException | JsonParseException e) {
                        callback.onQrDataError(statusCode, message);
                    }
                }

            } else {
                callback.onQrDataError(statusCode, message);
            }
        }
    }

    public void requestQr(String qr_code) {
        loader = new NetworkTask(context);
        // Must match the 139 that onResponse checks.
        requestCode = 139;
        Call<QRData> call = api.fetchQrData(qr_code);
        loader.execute(this, requestCode, call);
    }
}
