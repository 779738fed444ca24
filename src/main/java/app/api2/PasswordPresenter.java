/*
 * Sends a change-password request through DriverService and reports the outcome to a
 * MessageResultCallback. changePassword checks connectivity, then runs the Call on a new
 * NetworkTask with this presenter as the ResponseCallback and request code 156. onResponse ignores
 * every other request code; code 200 or 201 goes to onSuccess with the Message body, and anything
 * else goes to onError.
 */
package app.api2;

import app.api.DriverService;
import app.api.MessageResultCallback;
import app.callback.ResponseCallback;
import app.common.AppConstants;
import app.common.DialogHelper;
import app.network.ApiFactory;

import android.content.Context;

import com.driver.enterprise.R;
import com.driver.enterprise.dataobject.Message;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Changes a user's password (156). When offline, no request is made and onError gets 5000.
 */
public class PasswordPresenter implements ResponseCallback {
    Context context;
    NetworkTask task;
    DriverService api;
    DialogHelper sessionManager;
    MessageResultCallback listener;

    public PasswordPresenter(Context context, MessageResultCallback listener, String token){
        this.context = context;
        this.sessionManager = new DialogHelper(context);
        this.listener = listener;
        // The token is fixed here, so every request from this presenter uses it.
        api = ApiFactory.create(DriverService.class, token);
    }

    @Override
    public void onResponse(Response<?> result, int requestCode, int code, String message) {
        if (requestCode == 156){
            // A null result goes to onError even with code 200 or 201, because there is no body to
            // cast.
            if (result != null && (code == 200 || code == 201)){
                listener.onSuccess((Message) result.body());
            }else{
                listener.onError(code, message);
            }
        }
    }

    public void changePassword(String userPid, JsonObject params){
        if (sessionManager.isNetworkAvailable(context)){
            this.task = new NetworkTask(context);
            Call<Message> call = api.changePassword(userPid, params);
            task.execute(this, 156, call);
        }else{
            listener.onError(AppConstants.defaultTimeout, context.getString(R.string.network_service_message));
        }
    }
}
