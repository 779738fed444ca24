/*
 * Fetches one Person by pid and hands it to a PersonCallback. requestPerson tags the call with
 * requestCodeA and hands it to a new NetworkTask, passing this object as the ResponseCallback.
 * onResponse accepts only a non-null response with status 200. A 201 or any other status goes to
 * onError along with the message.
 */
package app.api2;

import android.content.Context;

import com.driver.enterprise.dataobject.Person;

import app.api.DriverService;
import app.api.PersonCallback;
import app.common.RequestCodes;
import retrofit2.Call;
import retrofit2.Response;
import app.callback.ResponseCallback;
import app.network.ApiFactory;

public class PersonRequest implements ResponseCallback {

    DriverService api;
    Context context;
    PersonCallback callback;
    int requestCode;
    NetworkTask loader;

    /**
     * Unlike the other request classes, the service is created without a language.
     */
    public PersonRequest(Context context, PersonCallback callback, String token) {
        this.context = context;
        this.callback = callback;
        api = ApiFactory.create(DriverService.class, token);
    }

    @Override
    public void onResponse(Response<?> response, int requestCode, int statusCode, String message) {
        // Replies carrying any other request code are ignored, with no callback.
        if (requestCode == RequestCodes.requestCodeA) {
            if (response != null && statusCode == 200) {
                callback.onPerson((Person) response.body());
            } else {
                callback.onError(statusCode, message);
            }
        }
    }

    /**
     * Fetches the person with this pid.
     */
    public void requestPerson(String pid) {
        loader = new NetworkTask(context);
        requestCode = RequestCodes.requestCodeA;
        Call<Person> account = api.fetchPerson(pid);
        loader.execute(this, requestCode, account);
    }
}
