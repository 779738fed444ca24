/*
 * Reports the answers to user, profile, password-reset and message requests through a
 * DriverService built without a token. Each request runs on a new NetworkTask with this object as
 * the callback. Depending on the code, onResponse reports to the TokenCallback view, to the
 * optional ResultCallback listener, or only to preferences. Branches that neither return nor call
 * back fall to the final view.onFailure with the transport message.
 */
package app.api2;

import static app.common.RequestCodes.requestCodeB;
import static app.common.RequestCodes.updateProfileCode;
import static app.common.RequestCodes.requestCodeI;
import static app.common.RequestCodes.requestCodeJ;
import static app.common.RequestCodes.requestCodeK;
import static app.common.RequestCodes.requestCodeS;

import app.common.DialogHelper;
import app.common.PreferenceKeys;
import app.common.PrefsHelper;
import app.api.DriverService;
import app.api.ResultCallback;
import app.api.TokenCallback;
import app.callback.ResponseCallback;
import app.network.ApiFactory;

import android.content.Context;
import android.widget.Toast;

import com.driver.enterprise.R;
import com.driver.enterprise.dataobject.Message;
import com.driver.enterprise.dataobject.UserDetail;
import com.driver.enterprise.dataobject.UserRegisterInfo;
import com.google.gson.JsonObject;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Response;

public class RegistrationRequest implements ResponseCallback {
    Context context;
    DriverService api = null;
    NetworkTask task;
    ResultCallback listener;
    int requestCode;
    /**
     * view gets user-facing success and failure. listener stays null unless the three-argument
     * constructor is used.
     */
    TokenCallback view;

    public RegistrationRequest(Context context, TokenCallback view){
        this.context = context;
        this.view = view;
        // No token is given to ApiFactory here, unlike the other request classes.
        api = ApiFactory.create(DriverService.class);
    }

    /**
     * For the K, J and S requests, whose outcomes reach listener.
     */
    public RegistrationRequest(Context context, TokenCallback view, ResultCallback listener){
        this(context, view);
        this.listener = listener;
    }

    @Override
    public void onResponse(Response result, int requestCode, int code, String message) {
        if (requestCode==requestCodeI){
            if (result!=null){
                if (code==200){
                    UserDetail userDetail = (UserDetail) result.body();
                    // A 200 reply still counts as a failure unless its status is 1. In that case
                    // the reply's own message goes to view.onFailure.
                    if (userDetail.getStatus()==1){
                        // The user record is cached under userKey before the view is notified, so
                        // a view that reads the preference in onSuccess sees the new record.
                        PrefsHelper.putObject(context, PreferenceKeys.userKey,userDetail);
                        view.onSuccess(requestCode);
                    }else{
                        view.onFailure(userDetail.getMessage());
                    }
                }
                // A non-200 reply that still has a body returns here without any callback. Only a
                // null result reaches the shared onFailure below.
                return;
            }

        } else if (requestCode == requestCodeK){
            if (result!=null){
                if (code==200){
                    Message summary = (Message) result.body();
                    // K reports status 1 with the whole Response to listener.onResponse. Any other
                    // status sends the body's message to listener.onFailure, and a null result
                    // falls to view.onFailure.
                    if (summary.getStatus()==1){
                        listener.onResponse(requestCode, result);
                    }else{
                        listener.onFailure(summary.getMessage());
                    }
                }
                return;
            }
        }else if (requestCode == requestCodeJ){
            // J: a null result goes to listener.onFailure. A 200 with status 1 gives
            // listener.onResponse and a toast of the body's message, while any other status passes
            // the transport message, not the body's, to listener.onFailure. Every J answer
            // returns, so the view is never told.
            if (result==null){
                listener.onFailure(message);
            }else{
                if (code==200){
                    Message summary = (Message) result.body();
                    if (summary.getStatus()==1){
                        listener.onResponse(requestCodeJ, result);
                        Toast.makeText(context, summary.getMessage(), Toast.LENGTH_LONG).show();
                    }else{
                        listener.onFailure(message);
                    }
                }
            }
            return;
        } else if (requestCode==updateProfileCode){
            // updateProfileCode decides on the body's status alone. A status of 1 caches the
            // record under userKey, tells the view and toasts the body's message; any other status
            // gives the body's message to view.onFailure. A null result falls to the final
            // view.onFailure.
            if (result!=null){
                UserDetail userDetail = (UserDetail) result.body();
                if (userDetail.getStatus()==1){
                    PrefsHelper.putObject(context,PreferenceKeys.userKey,userDetail);
                    view.onSuccess(updateProfileCode);
                    Toast.makeText(context, userDetail.getMessage(), Toast.LENGTH_LONG).show();
                }else{
                    view.onFailure(userDetail.getMessage());
                }
                return;
                }

        } else if (requestCode==requestCodeS){
            // S: a null result goes to listener.onFailure, while a 200 answer reports to the view.
            if (result==null){
                listener.onFailure(message);
            }else{
                if (code==200){
                    Message summary = (Message) result.body();
                    if (summary.getStatus()==1){
                        view.onSuccess(requestCodeJ);
                        Toast.makeText(context, summary.getMessage(), Toast.LENGTH_LONG).show();
                    }else{
                        view.onFailure(message);
                    }
                }
            }
            return;

        } else if (requestCode==requestCodeB){
            // forgotPassword (B): a 200 tells the view and toasts the info_forgot_password string.
            // A null result or any other status falls to the final view.onFailure.
            if (result!=null){
                if (code==200){
                    view.onSuccess(requestCode);
                    if (code==200||code==201){
                        Toast.makeText(context,context.getString(R.string.info_forgot_password),Toast.LENGTH_LONG).show();
                    }
                    return;
                }
            }

        } else if (requestCode==120){
            // 120 only records the outcome: download_sent becomes 1 for a 200 or 201 with a result
            // and 0 otherwise, and no callback is made.
            if ((code==200||code==201) && result!=null){
                PrefsHelper.putInt(context,"download_sent", 1);
            }else{
                PrefsHelper.putInt(context,"download_sent", 0);
            }
            return;
        } else {
            // Unknown codes return without any callback.
            return;
        }
        // Remaining failures are reported to the view
        view.onFailure(message);

    }

    /**
     * Asks the server to send a password reset to this e-mail; answered in the requestCodeB branch.
     */
    public void forgotPassword(String email){
        this.task = new NetworkTask(context);
        this.requestCode = requestCodeB;
        JsonObject body = new JsonObject();
        // The request body is a JSON object with one property, email.
        body.addProperty("email", email);
        Call<Message> call = api.resetPassword(body);
        task.execute(this,requestCode,call);
    }

    /**
     * Wraps a string as a text/plain request part for the multipart profile call.
     */
    RequestBody buildTextBody(String value){
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /**
     * Uses updateProfileCode, so the reply is cached as the current user and shown as a toast.
     */
    public void register(File picture, UserRegisterInfo info){
        this.task = new NetworkTask(context);
        this.requestCode = updateProfileCode;

        // The picture file becomes the multipart part named picture through
        // DialogHelper.createImagePart.
        MultipartBody.Part imagePart = DialogHelper.createImagePart("picture", picture);

        // The text parts are passed in the parameter order of updateProfile, so reordering them
        // would send values under the wrong fields.
        Call<UserDetail> call = api.updateProfile(buildTextBody(String.valueOf(info.getId())),
                buildTextBody("2"),
                imagePart,
                buildTextBody(info.getFirst_name()),
                buildTextBody(info.getLast_name()),
                buildTextBody(info.getAddress()),
                buildTextBody(info.getEmail()),
                buildTextBody(info.getPhone()),
                buildTextBody(info.getPassword()),
                buildTextBody(info.getLocale()),
                buildTextBody(info.getDevice()),
                buildTextBody("DEVICE_KEY_PLACEHOLDER"),
                buildTextBody(info.access_token));

        task.execute(this,requestCode,call);
    }

}
