/*
 * Sends a driver's order actions through a DriverService built from the caller's token and maps
 * each answer to one ReceiptCallback method. Every public method creates a new NetworkTask, stores
 * its request code and runs one call with this object as the callback. onResponse then branches on
 * the code it is handed, so each answer is read by the code its own call was sent with. Success
 * means 200 for loadOrder and 200 or 201 for the rest. Each action has its own failure callbacks,
 * and startOrder and finishOrder prefer the server's error_message from the error body.
 */
package app.api2;

import static app.common.RequestCodes.requestCodeA;
import static app.common.RequestCodes.requestCodeB;
import static app.common.RequestCodes.startOrderCode;
import static app.common.RequestCodes.requestCodeF;
import static app.common.RequestCodes.declineOrderCode;
import static app.common.RequestCodes.cancelOrderCode;
import static app.common.RequestCodes.requestCodeJ;

import android.content.Context;

import app.api.DriverService;
import app.api.ReceiptCallback;
import app.callback.ResponseCallback;
import app.network.ApiFactory;

import com.driver.enterprise.dataobject.ErrorMessage;
import com.driver.enterprise.dataobject.FinishOrder;
import com.driver.enterprise.dataobject.Message;
import com.driver.enterprise.dataobject.OrderResponse;
import com.driver.enterprise.dataobject.Receipt;
import com.driver.enterprise.dataobject.UpdateDeliveryAndReceivedStatus;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Drives order actions. Each public method has one request code: loadOrder A, acceptOrder F,
 * cancelOrder H, declineOrder G, finishOrder B, startOrder D, submitRating J and
 * updateDeliveryStatus 144.
 */
public class OrderActionRequest implements ResponseCallback {
    Context context;
    NetworkTask task;
    DriverService api;
    int requestCode;
    ReceiptCallback listener;

    public OrderActionRequest(Context context, ReceiptCallback listener, String token){
        this.context = context;
        this.listener = listener;

        api = ApiFactory.create(DriverService.class, token);
    }

    @Override
    public void onResponse(Response result, int requestCode, int code, String message) {
        // loadOrder: a 200 body is an OrderResponse for onOrderOpened. A null result or any other
        // status goes to onError.
        if (requestCode == requestCodeA){
            if (result!=null){
                if (code==200){
                    OrderResponse summary = (OrderResponse) result.body();
                    listener.onOrderOpened(summary);
                }else{
                    listener.onError(code,message);
                }
            }else{
                listener.onError(code,message);
            }

        } else if (requestCode == requestCodeF) {
            if (code==200||code==201){
                OrderResponse summary = (OrderResponse) result.body();
                listener.onOrderAccepted(summary);
            }else{
                if (code==404){
                    listener.onUnauthorized(code, message);
                }else{
                    listener.onTimeout(code,message);
                }
            }

        } else if (requestCode == declineOrderCode){
            if (code==200||code==201){
                Message summary = (Message) result.body();
                listener.onResponseMessage(summary);
            }else{
                if (code==404){
                    listener.onCancelled(code, message);
                }else{
                    listener.onFailure(code, message);
                }
            }
        } else if (requestCode==startOrderCode) {
            if (result!=null){
                if (code==200||code==201){
                    OrderResponse summary = (OrderResponse) result.body();
                    listener.onOrder(summary);
                }else{
                    // A 404 reports the transport message. Other codes report the server's
                    // error_message, or the transport message when there is no readable error body.
                    if (code==404){
                        listener.onServerError(code, message);
                    }else{
                        try {
                            // Lenient parsing accepts JSON that the strict reader would reject. An
                            // IOException or JsonParseException is only printed, and message keeps
                            // its transport value.
                            Gson jsonConverter = new GsonBuilder().setLenient().create();
                            if (result.errorBody()!=null){
                                ErrorMessage errorMessage = jsonConverter.fromJson(result.errorBody().string(), ErrorMessage.class);
                                // A body that parses to null also leaves the transport message in
                                // place, so onServerError below is called exactly once in every
                                // case.
                                if (errorMessage!=null) message = errorMessage.getError_message();
                            }
                        } catch (IOException | JsonParseException e) {
                            e.printStackTrace();
                        }
                        listener.onServerError(code, message);
                    }

                }
            }else{
                // A null result still reaches onServerError, with the transport code and message.
                listener.onServerError(code, message);
            }

        }else if (requestCode == cancelOrderCode){
            if (code==200||code==201){
                Message summary = (Message)result.body();
                listener.onMessage(summary);
            }else{
                listener.onNotFound(code,message);
            }


        } else if(requestCode==requestCodeB){
            if (code==200||code==201){
                Receipt summary = (Receipt) result.body();
                listener.onReceipt(summary);
            }else{
                if (result!=null && result.errorBody()!=null){
                    try {
                        Gson jsonConverter = new GsonBuilder().setLenient().create();
                        ErrorMessage errorMessage = jsonConverter.fromJson(result.errorBody().string(), ErrorMessage.class);
                        if (errorMessage!=null){
                            listener.onNotFound(code,errorMessage.getError_message());
                            // Returning here keeps the fallback call below from reporting the same
                            // failure a second time.
                            return;
                        }
                    } catch (IOException | JsonParseException e) {
                        e.printStackTrace();
                    }
                }
                listener.onNotFound(code,message);
            }

        }else if (requestCode == requestCodeJ){
            if (code==200||code==201){
                Message summary = (Message) result.body();
                listener.onMessageReceived(summary);
            }else{
                listener.onNetworkError(code,message);
            }

        }else if (requestCode == 144){
            if (code==200||code==201){
                Message summary = (Message) result.body();
                listener.onMessageUpdated(summary);
            }else{
                listener.onConflict(code,message);
            }
        }

    }

    public void loadOrder(String pid){
        this.task = new NetworkTask(context);
        // The code is passed to execute by value along with this callback. onResponse branches on
        // the code it receives, not on this field.
        this.requestCode = requestCodeA;
        Call<OrderResponse> call = api.fetchOrder(pid);
        task.execute(this, requestCode, call);
    }

    public void acceptOrder(JsonObject params){
        this.task = new NetworkTask(context);
        this.requestCode = requestCodeF;
        Call<OrderResponse> call = api.acceptOrder(params);
        task.execute(this, requestCode, call);
    }

    public void cancelOrder(JsonObject params){
        this.task = new NetworkTask(context);
        this.requestCode = cancelOrderCode;
        Call<Message> call = api.cancelOrder(params);
        task.execute(this,requestCode,call);
    }

    public void declineOrder(JsonObject params){
        this.task = new NetworkTask(context);
        this.requestCode = declineOrderCode;
        Call<Message> call = api.declineOrder(params);
        task.execute(this,requestCode,call);
    }

    public void finishOrder(FinishOrder finishOrder){
        this.task = new NetworkTask(context);
        this.requestCode = requestCodeB;
        // finishOrder takes a FinishOrder object rather than a JsonObject. Its answer is cast to
        // Receipt in the requestCodeB branch.
        Call<Receipt> call = api.finishOrder(finishOrder);
        task.execute(this,requestCode,call);
    }

    /**
     * The same startOrder call is made with startOrderCode. In this class, failures are read from
     * the error body.
     */
    public void startOrder(JsonObject params){
        this.task = new NetworkTask(context);
        this.requestCode = startOrderCode;
        // Unlike OrderRequest.startOrder, failures of this call are reported through
        // onServerError.
        Call<OrderResponse> call = api.startOrder(params);
        task.execute(this,requestCode,call);
    }

    public void submitRating(JsonObject params){
        this.task = new NetworkTask(context);
        this.requestCode = requestCodeJ;
        Call<Message> call = api.submitRating(params);
        task.execute(this,requestCode,call);
    }

    public void updateDeliveryStatus(UpdateDeliveryAndReceivedStatus status){
        this.task = new NetworkTask(context);
        this.requestCode = 144;
        Call<Message> call = api.changeDeliveryStatus(status);
        task.execute(this,requestCode,call);
    }

}
