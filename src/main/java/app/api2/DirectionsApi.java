/*
 * Serves the location service with three calls that share one onResponse keyed by request code.
 * Position updates and saved steps use the plain client. Directions use a second client built by
 * createWithLanguageRetry with the session language. Each failure goes to its own listener method:
 * position failures to onFailure, directions to onTimeout, steps to onError.
 */
package app.api2;

import app.api.DriverService;
import app.api.RouteLocationCallback;
import app.callback.ResponseCallback;
import app.common.DialogHelper;
import app.network.ApiFactory;

import android.content.Context;

import com.driver.enterprise.dataobject.MapRoute;
import com.driver.enterprise.dataobject.OrderResponse;
import com.driver.enterprise.dataobject.Message;
import com.driver.enterprise.dataobject.Steps;
import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The location service's calls: the driver's position (150), the route to the destination from
 * the directions service with the retrying client (151), and the route's steps saved on the
 * order (152).
 */
public class DirectionsApi implements ResponseCallback {
    Context context;
    NetworkTask task;
    DriverService api, mapApi;
    DialogHelper session;
    RouteLocationCallback listener;

    public DirectionsApi(Context context, RouteLocationCallback listener, String token){
        this.context = context;
        this.session = new DialogHelper(context);
        this.listener = listener;
        api = ApiFactory.create(DriverService.class, token);
        // Two clients are kept so that only the directions request goes through the retrying,
        // language-aware one.
        mapApi = ApiFactory.createWithLanguageRetry(DriverService.class, token, session.getLanguage(context));
    }

    @Override
    public void onResponse(Response<?> result, int requestCode, int code, String message) {
        boolean success = result != null && (code == 200 || code == 201);
        if (requestCode == 150){
            if (success){
                listener.onResponseMessage((Message) result.body());
            }else{
                listener.onFailure(code, message);
            }
        } else if (requestCode == 151){
            // Every failed directions request, whether 4xx, 5xx or no connection, is reported as
            // onTimeout.
            if (success){
                listener.onRoute((MapRoute) result.body());
            }else{
                listener.onTimeout(code, message);
            }
        } else if (requestCode == 152){
            if (success){
                listener.onOrder((OrderResponse) result.body());
            }else{
                listener.onError(code, message);
            }
        }
    }

    public void sendLocation(JsonObject params){
        this.task = new NetworkTask(context);
        Call<Message> call = api.sendLocation(params);
        task.execute(this, 150, call);
    }

    public void requestDirections(String url){
        this.task = new NetworkTask(context);
        Call<MapRoute> call = mapApi.fetchMapRoute(url);
        task.execute(this, 151, call);
    }

    /**
     * orderPid becomes a path segment and the list becomes the JSON body; the answer is the
     * updated order.
     */
    public void saveSteps(String orderPid, List<Steps> steps){
        this.task = new NetworkTask(context);
        Call<OrderResponse> call = api.updateOrderSteps(orderPid, steps);
        task.execute(this, 152, call);
    }
}
