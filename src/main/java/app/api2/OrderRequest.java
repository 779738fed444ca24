/*
 * Loads order lists and runs order steps for an OrderListCallback through a DriverService built
 * from the caller's token. Each public method runs one call on a new NetworkTask tagged with its
 * own code: loadOrders uses orderListCode, loadOrdersOfDay uses ordersOfTheDayCode, startOrder
 * uses startOrderCode, submitRating uses requestCodeB and searchOrders uses 145. onResponse casts
 * the body to the type that call returns and picks one success or failure callback per code. Only
 * loadOrders checks connectivity first.
 */
package app.api2;

import static app.common.RequestCodes.requestCodeA;
import static app.common.RequestCodes.requestCodeB;
import static app.common.RequestCodes.startOrderCode;
import static app.common.RequestCodes.orderListCode;
import static app.common.RequestCodes.ordersOfTheDayCode;

import app.common.AppConstants;
import app.common.DialogHelper;
import app.api.DriverService;
import app.api.OrderListCallback;
import app.callback.ResponseCallback;
import app.network.ApiFactory;

import android.content.Context;
import android.util.Log;

import com.driver.enterprise.R;
import com.driver.enterprise.dataobject.Message;
import com.driver.enterprise.dataobject.ServiceOrders;
import com.driver.enterprise.dataobject.OrderOfTheDayResponse;
import com.driver.enterprise.dataobject.OrderResponse;
import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class OrderRequest implements ResponseCallback {
    Context context;
    NetworkTask task;
    DriverService api;
    DialogHelper sessionManager;
    int requestCode;
    OrderListCallback listener;

    public OrderRequest(Context context, OrderListCallback listener, String token){
        this.context = context;
        this.sessionManager = new DialogHelper(context);
        this.listener = listener;
        api = ApiFactory.create(DriverService.class, token);
    }

    @Override
    public void onResponse(Response result, int requestCode, int code, String message) {
        // loadOrders: 200 gives onOrderListUpdated and 404 gives onWarning with the message alone.
        // A null result or any other status gives onTimeout, the same callback used when the
        // device is offline.
        if (requestCode == orderListCode){
            if (result!=null){
                // Every non-null reply is logged at error level under the tag notification, with
                // its code and message.
                Log.e("notification",code+" "+message);
                if (code==200){
                    ServiceOrders list = (ServiceOrders)result.body();
                    listener.onOrderListUpdated(list);
                }else if (code == 404) {
                    listener.onWarning(message);
                }else{
                    listener.onTimeout(code,message);
                }
            }else{
                listener.onTimeout(code,message);
            }

        } else if (requestCode == requestCodeB){
            if (code==200||code==201){
                listener.onMessageReceived((Message)result.body());
            }else{
                listener.onError(code, message);
            }

        } else if (requestCode == requestCodeA){
            if (result==null){
                listener.onNetworkError(code,message);
            }else{
                if (code==200){
                    listener.onMessage((Message)result.body());
                }else{
                    listener.onNetworkError(code,message);
                }
            }
        } else if (requestCode==startOrderCode) {
            if (result!=null) {
                if (code==200||code==201){
                    OrderResponse summary = (OrderResponse) result.body();
                    listener.onOrder(summary);
                }else{
                    listener.onFailure(code,message);
                }
            }
        }else if (requestCode == ordersOfTheDayCode){
            if (result==null){
                listener.onOrdersOfTheDayError(message);
            }else{
                if (code==200){
                    // The unchecked cast holds because fetchOrdersOfTheDay is declared to return a
                    // Call of List<OrderOfTheDayResponse>.
                    List<OrderOfTheDayResponse> summary = (List<OrderOfTheDayResponse>) result.body();
                    listener.onOrdersOfTheDay(summary);
                }else{
                    listener.onOrdersOfTheDayError(message);
                }
            }
        }else if (requestCode == 145){
            if (result==null){
                listener.onSearchError(message);
            }else{
                if (code==200){
                    ServiceOrders summary = (ServiceOrders) result.body();
                    listener.onOrderList(summary);
                }else{
                    listener.onSearchError(message);
                }
            }
        }

    }

    public void loadOrders(String url){
        if (sessionManager.isNetworkAvailable(context)){
            this.task = new NetworkTask(context);
            this.requestCode = orderListCode;
            Call<ServiceOrders> call = api.fetchOrderList(url);
            task.execute(this, requestCode, call);
        }else{
            // Offline, no call is made, and onTimeout gets AppConstants.defaultTimeout and the
            // network_service_message string.
            listener.onTimeout(AppConstants.defaultTimeout,context.getString(R.string.network_service_message));
        }
    }

    /**
     * There is no connectivity check here, so offline failures come back through
     * onOrdersOfTheDayError.
     */
    public void loadOrdersOfDay(double lat, double lon){
        this.task = new NetworkTask(context);
        this.requestCode = ordersOfTheDayCode;
        // lat and lon are passed to the service unchanged.
        Call<List<OrderOfTheDayResponse>> call = api.fetchOrdersOfTheDay(lat, lon);
        task.execute(this,requestCode,call);
    }

    public void startOrder(JsonObject params){
        this.task = new NetworkTask(context);
        this.requestCode = startOrderCode;
        Call<OrderResponse> call = api.startOrder(params);
        task.execute(this,requestCode,call);
    }

    public void submitRating(JsonObject params){
        this.task = new NetworkTask(context);
        this.requestCode = requestCodeB;
        Call<Message> call = api.submitRating(params);
        task.execute(this,requestCode,call);
    }

    /**
     * Routed to the 145 branch, which reports success through onOrderList and every failure
     * through onSearchError.
     */
    public void searchOrders(String text){
        this.task = new NetworkTask(context);
        this.requestCode = 145;
        // The search text is passed to the service as given.
        Call<ServiceOrders> call = api.searchOrders(text);
        task.execute(this,requestCode,call);
    }

}
