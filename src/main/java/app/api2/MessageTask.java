package app.api2;

import app.common.DialogHelper;

import android.content.Context;

import com.driver.enterprise.dataobject.Message;
import com.driver.enterprise.dataobject.Token;

import java.util.List;

import app.api.DriverService;
import app.api.TankTypeCallback;
import app.common.RequestCodes;
import app.network.ApiCall;
import app.network.ApiResponse;
import app.network.ResponseCallback;
import app.network.ServiceFactory;
import app.json.RequestParams;

public class MessageTask implements ResponseCallback {

    DriverService api;
    Context context;
    TankTypeCallback callback;
    int requestCode;
    NetworkTask loader;

    /**
     * The DialogHelper created here is discarded, and the service is built without a language.
     */
    public MessageTask(Context context, TankTypeCallback callback, String token) {
        this.context = context;
        new DialogHelper(context);
        this.callback = callback;
        api = ServiceFactory.create(DriverService.class, token);
    }

    /**
     * Every branch treats a null response the same as a non-2xx status. Each code reports failure
     * through its own callback method.
     */
    @Override
    public void onResponse(ApiResponse response, int requestCode, int statusCode, String message) {
        if (requestCode == RequestCodes.requestCodeB) {
            if(response!=null && (statusCode ==200 || statusCode==201)) {
                callback.onTankTypes((List) response.getData());
            } else {
               callback.onTimeout(statusCode, message);
            }
        } else if (requestCode == RequestCodes.requestCodeE) {
            if (response!=null && (statusCode==200 || statusCode==201)) {
                callback.onToken((Token) response.getData());
            } else {
                callback.onError2(statusCode, message);
            }
        } else if (requestCode == RequestCodes.requestCodeA) {
            if (response !=null && (statusCode==200 || statusCode==201)) {
                callback.onMessage((Message) response.getData());
            } else {
              callback.onError(statusCode, message);
            }
        }
    }

    /**
     * Only requestCodeA is issued from this class, so only the last branch of onResponse is
     * reached by requestSend.
     */
    public void requestSend(String id, RequestParams request) {
        loader = new NetworkTask(context);
        requestCode = RequestCodes.requestCodeA;
        ApiCall<Message> message = api.updateUser(id, request);
        loader.execute(this, requestCode, message);
    }
}
