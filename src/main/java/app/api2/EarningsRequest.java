/*
 * Fetches the earnings through NetworkTask under request code 159. It passes the list, or the
 * failing code and message, to EarningsCallback on the main thread.
 */
package app.api2;

import app.api.DriverService;
import app.api.EarningsCallback;
import app.callback.ResponseCallback;
import app.network.ApiFactory;

import android.content.Context;

import com.driver.enterprise.dataobject.EarningDetail;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads the driver's earnings, one entry per finished order (159).
 */
public class EarningsRequest implements ResponseCallback {
    Context context;
    NetworkTask task;
    DriverService api;
    EarningsCallback listener;

    public EarningsRequest(Context context, EarningsCallback listener, String token){
        this.context = context;
        this.listener = listener;
        api = ApiFactory.create(DriverService.class, token);
    }

    @Override
    public void onResponse(Response<?> result, int requestCode, int code, String message) {
        if (requestCode == 159){
            // A null response from a lost connection reaches onError carrying
            // AppConstants.defaultTimeout instead of an HTTP code.
            if (result != null && (code == 200 || code == 201)){
                listener.onEarnings((List<EarningDetail>) result.body());
            }else{
                listener.onError(code, message);
            }
        }
    }

    /**
     * No network check is made first; when offline, the failure arrives through onError like any
     * other.
     */
    public void loadEarnings(){
        this.task = new NetworkTask(context);
        Call<List<EarningDetail>> call = api.fetchEarnings();
        task.execute(this, 159, call);
    }
}
