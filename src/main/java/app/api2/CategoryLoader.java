/*
 * Fetches the category list through NetworkTask under request code 157. onResponse runs on the
 * main thread and hands the list, or the failure, to CategoryCallback. The client is built once in
 * the constructor from the token and the session's language.
 */
package app.api2;

import app.api.DriverService;
import app.callback.ResponseCallback;
import app.callbacks.CategoryCallback;
import app.common.DialogHelper;
import app.network.ApiFactory;

import android.content.Context;

import com.driver.enterprise.dataobject.Category;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads the product categories (157) in the user's language.
 */
public class CategoryLoader implements ResponseCallback {
    Context context;
    NetworkTask task;
    DriverService api;
    DialogHelper sessionManager;
    CategoryCallback listener;

    public CategoryLoader(Context context, CategoryCallback listener, String token){
        this.context = context;
        this.sessionManager = new DialogHelper(context);
        this.listener = listener;
        api = ApiFactory.create(DriverService.class, token, sessionManager.getLanguage(context));
    }

    @Override
    public void onResponse(Response<?> result, int requestCode, int code, String message) {
        if (requestCode == 157){
            // A null response means the connection failed, and NetworkTask then reports
            // AppConstants.defaultTimeout. It therefore reaches onError just as a 404 or 500 does.
            if (result != null && (code == 200 || code == 201)){
                listener.onCategoriesLoaded((List<Category>) result.body());
            }else{
                listener.onError(code, message);
            }
        }
    }

    /**
     * Each load makes a new Call, because a Retrofit Call runs only once. Two loads make two
     * independent requests, and both answers reach the listener.
     */
    public void load(){
        this.task = new NetworkTask(context);
        Call<List<Category>> call = api.fetchCategories();
        task.execute(this, 157, call);
    }
}
