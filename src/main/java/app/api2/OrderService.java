/*
 * Runs the home screen's calls through NetworkTask and routes every answer by request code in one
 * onResponse. The two order lists use the same endpoint with different URLs, and only their
 * request code decides which listener methods receive the result. Start-on-route failures and
 * position failures each go to a single method.
 */
package app.api2;

import app.api.DriverService;
import app.api.OrderCallback;
import app.callback.ResponseCallback;
import app.common.AppConstants;
import app.network.ApiFactory;

import android.content.Context;

import com.driver.enterprise.dataobject.OrderResponse;
import com.driver.enterprise.dataobject.Message;
import com.driver.enterprise.dataobject.ServiceOrders;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The home screen's calls: current orders (146), pending orders (147), going on route with an
 * order (148) and the driver's position (149). An unauthorized answer to a list goes to a callback
 * that logs out; any other failure empties the list's card.
 */
public class OrderService implements ResponseCallback {
    Context context;
    NetworkTask task;
    DriverService api;
    OrderCallback listener;

    public OrderService(Context context, OrderCallback listener, String token){
        this.context = context;
        this.listener = listener;
        api = ApiFactory.create(DriverService.class, token);
    }

    @Override
    public void onResponse(Response<?> result, int requestCode, int code, String message) {
        // Only 200 and 201 count as success; a 204 or any other 2xx is treated as a failure.
        boolean success = result != null && (code == 200 || code == 201);
        if (requestCode == 146){
            if (success){
                listener.onServiceOrdersUpdated((ServiceOrders) result.body());
            }else if (code == AppConstants.unauthorizedCode){
                listener.onFailure(code, message);
            }else{
                listener.onCurrentOrdersError(code, message);
            }
        } else if (requestCode == 147){
            if (success){
                listener.onServiceOrders((ServiceOrders) result.body());
            }else if (code == AppConstants.unauthorizedCode){
                listener.onTimeout(code, message);
            }else{
                listener.onPendingOrdersError(code, message);
            }
        } else if (requestCode == 148){
            if (success){
                listener.onOrder((OrderResponse) result.body());
            }else{
                listener.onError(code, message);
            }
        } else if (requestCode == 149){
            if (success){
                listener.onResponseMessage((Message) result.body());
            }else{
                listener.onNetworkError(code, message);
            }
        }
    }

    public void loadCurrentOrders(String url){
        this.task = new NetworkTask(context);
        Call<ServiceOrders> call = api.fetchOrderList(url);
        task.execute(this, 146, call);
    }

    public void loadPendingOrders(String url){
        this.task = new NetworkTask(context);
        Call<ServiceOrders> call = api.fetchOrderList(url);
        task.execute(this, 147, call);
    }

    /**
     * Takes the order on route: the same call as the on-route button of the order detail.
     */
    public void acceptOrder(JsonObject params){
        // On success the started order goes to onOrder; any failure, including no connection, goes
        // to onError.
        this.task = new NetworkTask(context);
        Call<OrderResponse> call = api.startOrder(params);
        task.execute(this, 148, call);
    }

    /**
     * Position failures go to onNetworkError whatever the code, so a 500 and a lost connection
     * arrive alike.
     */
    public void sendLocation(JsonObject params){
        this.task = new NetworkTask(context);
        Call<Message> call = api.sendLocation(params);
        task.execute(this, 149, call);
    }
}
