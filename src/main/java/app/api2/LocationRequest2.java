/*
 * Sends location requests through a DriverService built from the caller's token and the language
 * DialogHelper reports, then routes each answer to a LocationCallback. saveLocations tags its call
 * with 135 and loadLocation with 136. Each creates a new NetworkTask and passes this object as the
 * callback, so the answer comes back through onResponse with the same code. A null result or any
 * status other than 200 is a failure, reported through onFailure for 135 and through onError for
 * 136.
 */
package app.api2;

import app.common.DialogHelper;
import app.api.DriverService;
import app.api.LocationCallback;
import app.callback.ResponseCallback;
import app.network.ApiFactory;

import android.content.Context;

import com.driver.enterprise.dataobject.Location;
import com.driver.enterprise.dataobject.LocationResponse;
import com.driver.enterprise.dataobject.Locations;

import retrofit2.Call;
import retrofit2.Response;

public class LocationRequest2 implements ResponseCallback {
    Context context;
    NetworkTask task;
    DriverService api;
    DialogHelper sessionManager;
    int requestCode;
    LocationCallback listener;

    public LocationRequest2(Context context, LocationCallback listener, String token){
        this.context = context;
        this.sessionManager = new DialogHelper(context);
        this.listener = listener;
        api = ApiFactory.create(DriverService.class, token, sessionManager.getLanguage(context));
    }

    @Override
    public void onResponse(Response result, int requestCode, int code, String message) {
        // onResponse switches on its requestCode argument, not on the field. Only an exact 200
        // succeeds here, so a 201 from either call is reported as a failure.
        if (requestCode==135){
            if (result!=null){
                if (code==200){
                    LocationResponse summary = (LocationResponse) result.body();
                    listener.onLocations(summary);
                }else{
                    listener.onFailure(code,message);
                }
            }else{
                listener.onFailure(code,message);
            }

        } else if (requestCode == 136){
            if (result!=null){
                if (code==200){
                    Location summary = (Location) result.body();
                    listener.onLocation(summary);
                }else{
                    listener.onError(code, message);
                }
            }else{
                listener.onError(code, message);
            }

        }
    }

    public void loadLocation(){
        this.task = new NetworkTask(context);
        this.requestCode = 136;
        Call<Location> call = api.fetchLocations();
        task.execute(this,requestCode,call);
    }

    public void saveLocations(Locations locations){
        this.task = new NetworkTask(context);
        this.requestCode = 135;
        Call<LocationResponse> call = api.updateLocations(locations);
        task.execute(this,requestCode,call);
    }
}
