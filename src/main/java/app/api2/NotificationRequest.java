/*
 * Loads the notification list from a caller-supplied URL and reports to a NotificationCallback.
 * loadNotifications checks connectivity and runs the call on a new NetworkTask tagged
 * requestCodeA, and onResponse turns the answer into exactly one callback.
 */
package app.api2;

import static app.common.RequestCodes.requestCodeA;

import app.common.AppConstants;
import app.common.DialogHelper;
import app.api.DriverService;
import app.api.NotificationCallback;
import app.callback.ResponseCallback;
import app.network.ApiFactory;

import android.content.Context;
import android.util.Log;

import com.driver.enterprise.R;
import com.driver.enterprise.dataobject.NotificationList;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fetches one page of the notification list and reports the outcome to a NotificationCallback.
 */
public class NotificationRequest implements ResponseCallback {
    Context context;
    NetworkTask task;
    DriverService api;
    DialogHelper sessionManager;
    int requestCode;
    NotificationCallback listener;

    public NotificationRequest(Context context, NotificationCallback listener, String token){
        this.context = context;
        this.sessionManager = new DialogHelper(context);
        this.listener = listener;
        api = ApiFactory.create(DriverService.class, token);
    }

    @Override
    public void onResponse(Response result, int requestCode, int code, String message) {
        if (requestCode == requestCodeA){
            if (result!=null){
                // Every non-null reply, success included, is logged at error level with its code
                // and message under the tag notification.
                Log.e("notification",code+" "+message);
                if (code==200){
                    NotificationList list = (NotificationList)result.body();
                    listener.onNotifications(list);
                }else if (code == 404) {
                    listener.onWarning(message);
                }else{
                    listener.onError(code,message);
                }
            }else{
                listener.onError(code,message);
            }

        }
    }

    public void loadNotifications(String url){
        if (sessionManager.isNetworkAvailable(context)){
            this.task = new NetworkTask(context);
            this.requestCode = requestCodeA;
            Call<NotificationList> call = api.fetchNotifications(url);
            task.execute(this, requestCode, call);
        }else{
            // Offline, no call is made, and onError receives AppConstants.defaultTimeout with the
            // network_service_message string.
            listener.onError(AppConstants.defaultTimeout,context.getString(R.string.network_service_message));
        }
    }
}
