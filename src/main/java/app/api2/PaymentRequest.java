/*
 * Loads the data needed to build an order, such as cards, payment methods, service types and time
 * blocks, and creates the order, reporting to a ServiceDataCallback. The DriverService carries the
 * caller's token and the language DialogHelper reports. Each public method runs one call on a new
 * NetworkTask tagged with a numeric code, and onResponse casts the body to that call's type.
 * Several branches return after a success or parsed-error callback and otherwise fall through to a
 * shared failure callback.
 */
package app.api2;

import static app.common.RequestCodes.requestCodeA;

import app.common.DialogHelper;
import app.api.DriverService;
import app.api.ServiceDataCallback;
import app.callback.ResponseCallback;
import app.network.ApiFactory;

import android.content.Context;

import com.driver.enterprise.dataobject.AddCardResponse;
import com.driver.enterprise.dataobject.ErrorMessage;
import com.driver.enterprise.dataobject.Message;
import com.driver.enterprise.dataobject.NewOrder;
import com.driver.enterprise.dataobject.OrderResponse;
import com.driver.enterprise.dataobject.PaymentMethod;
import com.driver.enterprise.dataobject.ProductList;
import com.driver.enterprise.dataobject.ServiceType;
import com.driver.enterprise.dataobject.TimeBlock;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class PaymentRequest implements ResponseCallback {
    Context context;
    NetworkTask task;
    DriverService api;
    DialogHelper sessionManager;
    int requestCode;
    ServiceDataCallback listener;

    public PaymentRequest(Context context, ServiceDataCallback listener, String token){
        this.context = context;
        this.sessionManager = new DialogHelper(context);
        this.listener = listener;

        api = ApiFactory.create(DriverService.class, token, sessionManager.getLanguage(context));
    }

    @Override
    public void onResponse(Response result, int requestCode, int code, String message) {
        // createOrder (134): 200 or 201 gives onOrder. For 404, 400 or 500, the error body's
        // error_message goes to onUnauthorized, so a 400 whose body parses yields
        // onUnauthorized(400, error_message). An IOException while reading falls through to
        // onFailure. So does any other status, such as 409, or a null result.
        if (requestCode==134){
            if (result!=null){
                if (code==200||code==201){
                    OrderResponse summary = (OrderResponse) result.body();
                    listener.onOrder(summary);
                    return;
                } else if (code==404 || code == 400 || code == 500){
                    try {
                        Gson jsonConverter = new GsonBuilder().setLenient().create();
                        ErrorMessage errorMessage = jsonConverter.fromJson(result.errorBody().string(), ErrorMessage.class);
                        listener.onUnauthorized(code, errorMessage.getError_message());
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            listener.onFailure(code,message);

        } else if (requestCode==126){
            // Code 126: 200 gives onProducts and 404 gives onNotFound. A null result or any other
            // status falls through to onFailure.
            if (result!=null){
                if (code==200){
                    ProductList summary = (ProductList) result.body();
                    listener.onProducts(summary);
                    return;
                }else if (code==404){
                    listener.onNotFound(code,message);
                    return;
                }
            }
            listener.onFailure(code,message);

        } else if (requestCode==132||requestCode==129||requestCode==127){
            if (result!=null){
                if (code==200){
                    List<PaymentMethod> summary = (List<PaymentMethod>) result.body();
                    listener.onPaymentMethods(summary);
                    return;
                }
            }
            listener.onFailure(code,message);

        } else if (requestCode==128){
            // loadServiceTypes (128): a null result and a non-200 status are both reported through
            // onServerError.
            if (result==null){
                listener.onServerError(code, message);
            }else{
                if (code==200){
                    List<ServiceType> summary = (List<ServiceType>) result.body();
                    listener.onServiceTypes(summary);
                }else{
                    listener.onServerError(code, message);
                }
            }

        } else if (requestCode==130){
            // loadAddCards (130): a 200 or 201 body is the card list for onCards.
            if (result!=null){
                if (code==200||code==201){
                    List<AddCardResponse> summary = (List<AddCardResponse>) result.body();
                    listener.onCards(summary);
                    return;
                }
                // On a failure status, the error body is itself parsed as an array of
                // AddCardResponse and also delivered through onCards, so the caller gets the
                // server's entries rather than an error. Only a missing body or an IOException
                // reaches onNetworkError.
                if (result.errorBody()!=null){
                    try {
                        Gson jsonConverter = new GsonBuilder().setLenient().create();
                        AddCardResponse[] errorMessage = jsonConverter.fromJson(result.errorBody().string(),AddCardResponse[].class);
                        // Arrays.asList wraps the parsed array as a fixed-size list backed by it.
                        listener.onCards(Arrays.asList(errorMessage));
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            listener.onNetworkError(code,message);

        } else if (requestCode==131){
            if (result!=null){
                if (code==200||code==201){
                    List summary = (List) result.body();
                    listener.onTankTypes(summary);
                }else{
                    listener.onCancelled(code,message);
                }
            }else{
                listener.onCancelled(code,message);
            }

        } else if (requestCode==requestCodeA){
            if (result!=null){
                if (code==200||code==201){
                    Message summary = (Message) result.body();
                    listener.onMessage(summary);
                }else{
                    listener.onError(code,message);
                }
            }else{
                listener.onError(code,message);
            }

        } else if (requestCode==133){
            if (result!=null){
                if (code==200||code==201){
                    List summary = (List) result.body();
                    listener.onBrands(summary);
                }else{
                    listener.onConflict(code,message);
                }
            }else{
                listener.onConflict(code,message);
            }

        } else if (requestCode==141){
            if (result!=null){
                if (code==200||code==201){
                    TimeBlock summary = (TimeBlock)result.body();
                    listener.onTimeBlocks(summary);
                }else{
                    listener.onTimeout(code,message);
                }
            }else{
                listener.onTimeout(code,message);
            }

        }
    }

    public void loadAddCards(){
        this.task = new NetworkTask(context);
        this.requestCode = 130;
        Call<List<AddCardResponse>> call = api.fetchCards();
        task.execute(this,requestCode,call);
    }

    public void loadPaymentMethods(String chargeType){
        this.task = new NetworkTask(context);
        // 132 is answered by the branch it shares with 129 and 127.
        this.requestCode = 132;
        Call<List<PaymentMethod>> call = api.fetchPaymentMethods(chargeType);
        task.execute(this,requestCode,call);
    }

    public void loadServiceTypes(String chargeType){
        this.task = new NetworkTask(context);
        this.requestCode = 128;
        Call<List<ServiceType>> call = api.fetchServiceTypes(chargeType);
        task.execute(this,requestCode,call);
    }

    public void loadTimeBlock(){
        this.task = new NetworkTask(context);
        this.requestCode = 141;
        Call<TimeBlock> call = api.fetchTimeBlocks();
        task.execute(this,requestCode,call);
    }

    public void createOrder(String chargeType, NewOrder newOrder){
        this.task = new NetworkTask(context);
        this.requestCode = 134;
        // chargeType and newOrder go to the service unchanged. The answer is handled in the 134
        // branch.
        Call<OrderResponse> call = api.createOrder(chargeType, newOrder);
        task.execute(this,requestCode,call);
    }

}
