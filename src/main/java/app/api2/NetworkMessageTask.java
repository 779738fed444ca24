/*
 * Sends a terms update through DriverService and reports the result to a TermsCallback, checking
 * connectivity before any call is made. requestSendChecked asks DialogHelper whether the network
 * is available. If it is, the call is tagged with requestCodeA and handed to a new NetworkTask,
 * with this object as the ResponseCallback. If it is not, onError fires at once and no request is
 * sent. onResponse routes each reply by the code passed back to it.
 */
package app.api2;

import app.common.AppConstants;
import app.common.DialogHelper;

import android.content.Context;

import com.driver.enterprise.R;
import com.driver.enterprise.dataobject.Message;

import java.util.List;

import app.api.DriverService;
import app.api.TermsCallback;
import app.common.RequestCodes;
import retrofit2.Call;
import retrofit2.Response;
import app.callback.ResponseCallback;
import app.network.ApiFactory;
import com.google.gson.JsonObject;

public class NetworkMessageTask implements ResponseCallback {

    DriverService api;
    Context context;
    TermsCallback callback;
    int requestCode;
    NetworkTask loader;
    DialogHelper session;

    public NetworkMessageTask(Context context, TermsCallback callback, String token) {
        this.context = context;
        session = new DialogHelper(context);
        this.callback = callback;
        api = ApiFactory.create(DriverService.class, token);
    }

    /**
     * For requestCodeI and requestCodeA only 200 counts as success, so a 201 goes to onError.
     * startOrderCode also accepts 201.
     */
    @Override
    public void onResponse(Response<?> response, int requestCode, int statusCode, String message) {
        // requestCodeI yields a terms list and requestCodeA goes to onMessageReceived.
        // startOrderCode goes to onMessage and accepts 200 or 201. Every failure goes to onError,
        // and an unknown code gets no callback.
        if (requestCode == RequestCodes.requestCodeI) {
            if(response!=null && statusCode ==200) {
                callback.onTerms((List) response.body());
            } else {
                callback.onError(statusCode, message);
            }
        } else if (requestCode == RequestCodes.requestCodeA) {
            if (response !=null && statusCode==200) {
                callback.onMessageReceived((Message) response.body());
            } else {
                callback.onError(statusCode, message);
            }
        } else if (requestCode == RequestCodes.startOrderCode) {
            if (response !=null && (statusCode==200 || statusCode==201)) {
                callback.onMessage((Message) response.body());
            } else {
                callback.onError(statusCode, message);
            }
        }
    }

    public void requestSendChecked(String id, JsonObject request) {
        if (session.isNetworkAvailable(context)) {
            loader = new NetworkTask(context);
            requestCode = RequestCodes.requestCodeA;
            Call<Message> message = api.updateUserTerms(id, request);
            loader.execute(this, requestCode, message);
        } else {
            // The status given here is the AppConstants.defaultTimeout constant, not an HTTP code.
            // The message is the localized network_service_message string, so callers see the same
            // onError path as for a failed request.
            callback.onError(AppConstants.defaultTimeout, context.getString(R.string.network_service_message));
        }
    }
}
