/*
 * Sends a user update with a JSON body through DriverService and turns the reply into
 * TankTypeCallback events. requestSend tags the call with requestCodeA and hands it to a new
 * NetworkTask, passing this object as the ResponseCallback. onResponse then branches on the code
 * it receives back. A reply counts as success only when the response is non-null and the status is
 * 200 or 201. Otherwise the status and message go to the error method that matches that code.
 */
package app.api2;

import android.content.Context;

import com.driver.enterprise.dataobject.Message;
import com.driver.enterprise.dataobject.Token;

import java.util.List;

import app.api.DriverService;
import app.api.TankTypeCallback;
import app.common.RequestCodes;
import retrofit2.Call;
import retrofit2.Response;
import app.callback.ResponseCallback;
import app.network.ApiFactory;
import com.google.gson.JsonObject;

public class MessageTask implements ResponseCallback {

    DriverService api;
    Context context;
    TankTypeCallback callback;
    int requestCode;
    NetworkTask loader;

    /**
     * The service is built without a language.
     */
    public MessageTask(Context context, TankTypeCallback callback, String token) {
        this.context = context;
        this.callback = callback;
        api = ApiFactory.create(DriverService.class, token);
    }

    @Override
    public void onResponse(Response<?> response, int requestCode, int statusCode, String message) {
        // Three codes are routed. requestCodeB delivers a tank type list, updateProfileCode a
        // Token and requestCodeA a Message. Any other code produces no callback at all.
        if (requestCode == RequestCodes.requestCodeB) {
            if(response!=null && (statusCode ==200 || statusCode==201)) {
                callback.onTankTypes((List) response.body());
            } else {
               callback.onTimeout(statusCode, message);
            }
        } else if (requestCode == RequestCodes.updateProfileCode) {
            if (response!=null && (statusCode==200 || statusCode==201)) {
                callback.onToken((Token) response.body());
            } else {
                callback.onTokenError(statusCode, message);
            }
        } else if (requestCode == RequestCodes.requestCodeA) {
            if (response !=null && (statusCode==200 || statusCode==201)) {
                callback.onMessage((Message) response.body());
            } else {
              callback.onError(statusCode, message);
            }
        }
    }

    public void requestSend(String id, JsonObject request) {
        // A fresh NetworkTask is made on every send, so the loader field only refers to the most
        // recent one.
        loader = new NetworkTask(context);
        requestCode = RequestCodes.requestCodeA;
        Call<Message> message = api.updateUser(id, request);
        loader.execute(this, requestCode, message);
    }
}
