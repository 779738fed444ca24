/*
 * Sends login and download requests through NetworkTask and takes both answers in the single
 * onResponse callback, telling them apart by the request code passed to execute. A login answer
 * goes to the LoginListener; the download answer only updates a preference and notifies nobody.
 * Request codes other than these two are ignored.
 */
package data.remote.api.presenter;

import app.api.DriverService;
import app.api2.NetworkTask;
import app.callback.ResponseCallback;
import app.common.PreferenceKeys;
import app.common.PrefsHelper;
import app.network.ApiFactory;
import data.remote.api.listener.LoginListener;

import android.content.Context;

import com.driver.enterprise.dataobject.DownloadRequestObject;
import com.driver.enterprise.dataobject.Message;
import com.driver.enterprise.dataobject.Token;
import com.driver.enterprise.dataobject.UserLogin;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The older login screen's calls: signing in (164), which stores the session the screens read,
 * and the download ping (165), which records in "download_sent" whether the server took it.
 */
public class LoginPresenter implements ResponseCallback {
    Context context;
    NetworkTask task;
    DriverService api;
    LoginListener listener;

    public LoginPresenter(Context context, LoginListener listener){
        this.context = context;
        this.listener = listener;
        api = ApiFactory.create(DriverService.class);
    }

    @Override
    public void onResponse(Response<?> result, int requestCode, int code, String message) {
        // Success needs a non-null response with HTTP 200 or 201; any other status, such as 204 or
        // 401, counts as a failure.
        boolean success = result != null && (code == 200 || code == 201);
        if (requestCode == 164){
            if (success){
                // The cast holds because request code 164 is only used with a Call<Token> in
                // login.
                Token token = (Token) result.body();
                PrefsHelper.putObject(context, PreferenceKeys.accessTokenKey, token);
                listener.onLoginSuccess(token);
            }else{
                listener.onError(message);
            }
        } else if (requestCode == 165){
            PrefsHelper.putInt(context, "download_sent", success ? 1 : 0);
        }
    }

    public void login(UserLogin userLogin){
        // Each call builds a fresh NetworkTask; the field keeps only the most recent one.
        this.task = new NetworkTask(context);
        Call<Token> call = api.login(userLogin);
        task.execute(this, 164, call);
    }

    public void sendDownloadRequest(DownloadRequestObject downloadRequest){
        this.task = new NetworkTask(context);
        Call<Message> call = api.sendDownloadRequest(downloadRequest);
        task.execute(this, 165, call);
    }
}
