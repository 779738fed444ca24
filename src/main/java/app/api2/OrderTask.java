/*
 * Runs order calls and translates each reply into a RouteCallback event. These are a status
 * lookup, map route, cancel, finish with receipt, step update and rating. Each request method
 * records its request code and hands the call to a new NetworkTask, passing this object as the
 * ResponseCallback. onResponse then identifies the reply by that code. Two DriverService instances
 * share the token and the DialogHelper language. mapApi, built with createWithLanguageRetry,
 * serves only requestRoute, while api serves every other call. Success means status 200 or 201.
 */
package app.api2;

import app.common.DialogHelper;

import android.content.Context;

import com.driver.enterprise.dataobject.ErrorMessage;
import com.driver.enterprise.dataobject.FinishOrder;
import com.driver.enterprise.dataobject.MapRoute;
import com.driver.enterprise.dataobject.Message;
import com.driver.enterprise.dataobject.OrderResponse;
import com.driver.enterprise.dataobject.Receipt;
import com.driver.enterprise.dataobject.StatusRecollectionResponse;
import com.driver.enterprise.dataobject.Steps;

import java.io.IOException;
import java.util.List;

import app.api.DriverService;
import app.api.RouteCallback;
import app.common.RequestCodes;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Response;
import app.callback.ResponseCallback;
import app.network.ApiFactory;

public class OrderTask implements ResponseCallback {

    DriverService api, mapApi;
    Context context;
    RouteCallback callback;
    int requestCode;
    NetworkTask loader;
    DialogHelper session;

    public OrderTask(Context context, RouteCallback callback, String token) {
        this.context = context;
        session = new DialogHelper(context);
        this.callback = callback;
        api = ApiFactory.create(DriverService.class, token, session.getLanguage(context));
        mapApi = ApiFactory.createWithLanguageRetry(DriverService.class, token, session.getLanguage(context));
    }

    @Override
    public void onResponse(Response<?> response, int requestCode, int statusCode, String message) {
        // Failure routing differs by code. Route failures go to onFailure and order steps to
        // onTimeout. Cancel and receipt go to onServerError, and rating goes to onNetworkError.
        // Status lookup (143) and any unknown code go to onError.
        if (requestCode == RequestCodes.mapRouteCode) {
            if (statusCode == 200 || statusCode == 201) {
                callback.onRoute((MapRoute) response.body());
            } else {
                callback.onFailure(statusCode, message);
            }
        } else if (requestCode == RequestCodes.orderStepsCode) {
            if (statusCode == 200 || statusCode == 201) {
                callback.onOrder((OrderResponse) response.body());
            } else {
                callback.onTimeout(statusCode, message);
            }
        } else if (requestCode == RequestCodes.requestCodeA) {
            if (statusCode == 200 || statusCode == 201) {
                callback.onMessage((Message) response.body());
            } else {
                callback.onServerError(statusCode, message);
            }
        } else if (requestCode == RequestCodes.requestCodeB) {
            if (statusCode == 200 || statusCode == 201) {
                callback.onReceipt((Receipt) response.body());
            } else {
                // For a failed receipt, the error body is parsed leniently into an ErrorMessage,
                // and its error_message replaces the generic message. For example, a 422 whose
                // body parses to an ErrorMessage gives onServerError(422, that error_message). If
                // reading the body throws IOException, the generic message is used. The generic
                // message is also used when there is no error body.
                if (response.errorBody() != null) {
                    try {
                        ErrorMessage errorMessage = new GsonBuilder().setLenient().create().fromJson(response.errorBody().string(), ErrorMessage.class);
                        callback.onServerError(statusCode, errorMessage.getError_message());
                    } catch (IOException e) {
                        e.printStackTrace();
                        callback.onServerError(statusCode, message);
                    }
                } else {
                    callback.onServerError(statusCode, message);
                }
            }

        } else if (requestCode == RequestCodes.requestCodeF) {
            if (statusCode == 200 || statusCode == 201) {
                callback.onMessageReceived((Message) response.body());
            } else {
                callback.onNetworkError(statusCode, message);
            }
        } else if (requestCode == 143) {
            if (statusCode == 200 || statusCode == 201) {
                callback.onStatusRecollection((StatusRecollectionResponse) response.body());
            } else {
                callback.onError(statusCode, message);
            }
        } else {
            // Codes not matched above still reach the caller, through onError.
            callback.onError(statusCode, message);
        }
    }

    public void requestStatus(String recollection_code) {
        loader = new NetworkTask(context);
        // 143 is the literal that onResponse compares against for a status-recollection reply, so
        // both places must use the same value.
        requestCode = 143;
        Call<StatusRecollectionResponse> call = api.fetchStatusRecollection(recollection_code);
        loader.execute(this, requestCode, call);
    }

    public void requestRoute(String id) {
        loader = new NetworkTask(context);
        requestCode = RequestCodes.mapRouteCode;
        // This is the only request sent through mapApi rather than api.
        Call<MapRoute> route = mapApi.fetchMapRoute(id);
        loader.execute(this, requestCode, route);
    }

    public void requestCancel(JsonObject request) {
        loader = new NetworkTask(context);
        requestCode = RequestCodes.requestCodeA;
        Call<Message> message = api.cancelOrder(request);
        loader.execute(this, requestCode, message);
    }

    public void requestReceipt(FinishOrder finishOrder) {
        loader = new NetworkTask(context);
        requestCode = RequestCodes.requestCodeB;
        Call<Receipt> receipt = api.finishOrder(finishOrder);
        loader.execute(this, requestCode, receipt);
    }

    public void requestOrder(String id, List<Steps> steps) {
        loader = new NetworkTask(context);
        requestCode = RequestCodes.orderStepsCode;
        Call<OrderResponse> order = api.updateOrderSteps(id, steps);
        loader.execute(this, requestCode, order);
    }

    public void requestRating(JsonObject request) {
        loader = new NetworkTask(context);
        requestCode = RequestCodes.requestCodeF;
        Call<Message> message = api.submitRating(request);
        loader.execute(this, requestCode, message);
    }
}
