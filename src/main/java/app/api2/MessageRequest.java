/*
 * Sends a user update through a DriverService built from the caller's token and reports the
 * outcome to an OrderMessageCallback. updateUser first asks DialogHelper whether a network is
 * available. If one is, it runs the call on a new NetworkTask tagged requestCodeA, and onResponse
 * passes a 200 or 201 body to onMessageUpdated. A startOrderCode answer goes to onMessageReceived
 * in the same way, and any null result or other status goes to onError.
 */
package app.api2;

import static app.common.RequestCodes.requestCodeA;
import static app.common.RequestCodes.startOrderCode;

import app.common.AppConstants;
import app.common.DialogHelper;
import app.api.DriverService;
import app.api.OrderMessageCallback;
import app.callback.ResponseCallback;
import app.network.ApiFactory;

import android.content.Context;

import com.driver.enterprise.R;
import com.driver.enterprise.dataobject.Message;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Response;

public class MessageRequest implements ResponseCallback {
    Context context;
    NetworkTask task;
    DriverService api;
    DialogHelper sessionManager;
    int requestCode;
    OrderMessageCallback listener;

    public MessageRequest(Context context, OrderMessageCallback listener, String token){
        this.context = context;
        this.sessionManager = new DialogHelper(context);
        this.listener = listener;
        // Unlike LocationRequest2, no language is passed to ApiFactory here.
        api = ApiFactory.create(DriverService.class, token);
    }

    @Override
    public void onResponse(Response result, int requestCode, int code, String message) {
        if (requestCode == requestCodeA){
            if (result!=null){
                if (code==200||code==201){
                    Message summary = (Message) result.body();
                    listener.onMessageUpdated(summary);
                }else{
                    listener.onError(code, message);
                }
            }else{
                listener.onError(code, message);
            }

        }else if (requestCode == startOrderCode){
            if (result!=null){
                if (code==200||code==201){
                    Message summary = (Message) result.body();
                    listener.onMessageReceived(summary);
                }else{
                    listener.onError(code, message);
                }
            }else{
                listener.onError(code, message);
            }

        }
    }

    public void updateUser(String userPid, JsonObject params){
        if (sessionManager.isNetworkAvailable(context)){
            this.task = new NetworkTask(context);
            this.requestCode = requestCodeA;
            Call<Message> call = api.updateUser(userPid, params);
            task.execute(this, requestCode, call);
        }else{
            // Offline, no request is made. onError gets AppConstants.defaultTimeout as the code
            // and the network_service_message string, so callers handle it like a server failure.
            listener.onError(AppConstants.defaultTimeout,context.getString(R.string.network_service_message));
        }
    }

}
