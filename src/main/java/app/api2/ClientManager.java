/*
 * Runs one client search per call through NetworkTask under request code 158. It passes the
 * ClientList page, or the HTTP code and message, to ClientSearchCallback on the main thread.
 */
package app.api2;

import app.api.DriverService;
import app.callback.ResponseCallback;
import app.callbacks.ClientSearchCallback;
import app.network.ApiFactory;

import android.content.Context;

import com.driver.enterprise.dataobject.ClientList;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Searches the company's clients by name, one page at a time (158).
 */
public class ClientManager implements ResponseCallback {
    Context context;
    NetworkTask task;
    DriverService api;
    ClientSearchCallback listener;

    public ClientManager(Context context, ClientSearchCallback listener, String token){
        this.context = context;
        this.listener = listener;
        api = ApiFactory.create(DriverService.class, token);
    }

    @Override
    public void onResponse(Response<?> result, int requestCode, int code, String message) {
        if (requestCode == 158){
            // A null response from a lost connection carries AppConstants.defaultTimeout and goes
            // to onFailure.
            if (result != null && (code == 200 || code == 201)){
                listener.onClientsLoaded((ClientList) result.body());
            }else{
                listener.onFailure(code, message);
            }
        }
    }

    /**
     * Each search is a separate request. If a second search starts before the first returns, both
     * answers reach the listener in the order they arrive, not the order they were made.
     */
    public void searchClients(int page, String query, String chargeType){
        this.task = new NetworkTask(context);
        Call<ClientList> call = api.searchClients(page, query, chargeType);
        task.execute(this, 158, call);
    }
}
