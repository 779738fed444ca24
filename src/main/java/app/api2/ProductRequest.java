package app.api2;

import static app.common.RequestCodes.productsCode;

import app.common.DialogHelper;
import app.api.DriverService;
import app.api.ProductListCallback;
import app.callback.ResponseCallback;
import app.network.ApiFactory;

import android.content.Context;

import com.driver.enterprise.dataobject.ErrorMessage;
import com.driver.enterprise.dataobject.ProductList;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads a page of products (productsCode) or of one category's products (125). Both answers are
 * handled the same way and go to onProducts or onProductsError.
 */
public class ProductRequest implements ResponseCallback {
    Context context;
    NetworkTask task;
    DriverService api;
    DialogHelper sessionManager;
    int requestCode;
    ProductListCallback listener;

    public ProductRequest(Context context, ProductListCallback listener, String token){
        this.context = context;
        this.sessionManager = new DialogHelper(context);
        this.listener = listener;

        api = ApiFactory.create(DriverService.class, token, sessionManager.getLanguage(context));
    }


    @Override
    public void onResponse(Response result, int requestCode, int code, String message) {
        // Here a null result reports the transport message through onProductsError.
        if (requestCode==productsCode){
            if (result==null){
                listener.onProductsError(code, message);
            }else{
                if (code==200||code==201){
                    ProductList summary = (ProductList) result.body();
                    listener.onProducts(summary);
                }else{
                    // The server's error_message is preferred. If reading the error body fails,
                    // the transport message is used instead, so every failure still reaches
                    // onProductsError.
                    try {
                        Gson jsonConverter = new GsonBuilder().setLenient().create();
                        ErrorMessage errorMessage = jsonConverter.fromJson(result.errorBody().string(), ErrorMessage.class);
                        listener.onProductsError(code, errorMessage != null ? errorMessage.getError_message() : message);
                    } catch (IOException | JsonParseException e) {
                        listener.onProductsError(code, message);
                    }
                }
            }

        } else if (requestCode==125){
            if (result==null){
                listener.onProductsError(code, message);
            }else{
                if (code==200||code==201){
                    ProductList summary = (ProductList) result.body();
                    listener.onProducts(summary);
                }else{
                    try {
                        Gson jsonConverter = new GsonBuilder().setLenient().create();
                        ErrorMessage errorMessage = jsonConverter.fromJson(result.errorBody().string(), ErrorMessage.class);
                        listener.onProductsError(code, errorMessage != null ? errorMessage.getError_message() : message);
                    } catch (IOException | JsonParseException e) {
                        listener.onProductsError(code, message);
                    }
                }
            }

        }
    }

    /**
     * The page and inStock values are passed to the service as given.
     */
    public void loadProducts(int page, boolean inStock){
        this.task = new NetworkTask(context);
        this.requestCode = productsCode;
        Call<ProductList> call = api.fetchProducts(page, inStock);
        task.execute(this, requestCode, call);
    }

    /**
     * Routed to the 125 branch, which is handled exactly like productsCode.
     */
    public void searchProducts(String category, int page, boolean inStock){
        this.task = new NetworkTask(context);
        this.requestCode = 125;
        Call<ProductList> call = api.fetchProductsByCategory(category, page, inStock);
        task.execute(this, requestCode, call);
    }

}
