/*
 * Wraps four dashboard calls. Each public method builds a Retrofit call on the token-bound
 * DriverService and runs it through a new NetworkTask with a numeric code, and onResponse routes
 * the answer by that code. The first three calls report to the DashBoardCallbacks listener; the
 * download ping only stores a flag. Calls may overlap, because the code, not the order of answers,
 * decides which branch handles each one.
 */
package app.driver.core.api;

import app.api.DriverService;
import app.api2.NetworkTask;
import app.callback.ResponseCallback;
import app.common.PrefsHelper;
import app.driver.core.callbacks.DashBoardCallbacks;
import app.network.ApiFactory;

import android.content.Context;

import com.driver.enterprise.dataobject.DownloadRequestObject;
import com.driver.enterprise.dataobject.Message;
import com.driver.enterprise.dataobject.Sleep;
import com.driver.enterprise.dataobject.TokenFcmSend;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The dashboard's calls: push token (160), availability (161), closing the session (162) and the
 * download ping (163), which records in "download_sent" whether the server took it.
 */
public class DriverApiService implements ResponseCallback {
    Context context;
    /**
     * Replaced on every call, so it refers only to the most recent task.
     */
    NetworkTask task;
    DriverService api;
    DashBoardCallbacks listener;

    public DriverApiService(Context context, String token, DashBoardCallbacks listener){
        this.context = context;
        this.listener = listener;
        // The service sends the token with every call; ApiFactory.init must have run before this
        // constructor.
        api = ApiFactory.create(DriverService.class, token);
    }

    @Override
    public void onResponse(Response<?> result, int requestCode, int code, String message) {
        // Success needs a non-null result and exactly 200 or 201. For example, a 204 or a null
        // result takes the error branch.
        boolean success = result != null && (code == 200 || code == 201);
        if (requestCode == 160){
            if (success){
                listener.onFcmTokenSent((Message) result.body());
            }else{
                listener.showToast(message);
            }
        } else if (requestCode == 161){
            if (success){
                listener.onAvailabilityUpdated((Message) result.body());
            }else{
                listener.onAvailabilityError(code, message);
            }
        } else if (requestCode == 162){
            if (success){
                listener.onLogoutSucceeded((Message) result.body());
            }else{
                listener.onLogoutError(code, message);
            }
        } else if (requestCode == 163){
            // No listener call here. It writes 1 on success and 0 on any failure, overwriting the
            // previous value.
            PrefsHelper.putInt(context, "download_sent", success ? 1 : 0);
        }
    }

    public void sendFcmToken(TokenFcmSend tokenFcmSend){
        this.task = new NetworkTask(context);
        Call<Message> call = api.sendFcmToken(tokenFcmSend);
        task.execute(this, 160, call);
    }

    public void updateAvailability(Sleep sleep){
        this.task = new NetworkTask(context);
        Call<Message> call = api.updateAvailability(sleep);
        task.execute(this, 161, call);
    }

    public void closeSession(JsonObject session){
        this.task = new NetworkTask(context);
        Call<Message> call = api.closeSession(session);
        task.execute(this, 162, call);
    }

    public void sendDownloadRequest(DownloadRequestObject downloadRequest){
        this.task = new NetworkTask(context);
        Call<Message> call = api.sendDownloadRequest(downloadRequest);
        task.execute(this, 163, call);
    }
}
