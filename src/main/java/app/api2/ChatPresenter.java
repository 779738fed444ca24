/*
 * Runs the chat's three calls through NetworkTask and routes their answers by request code in one
 * onResponse. A failed load goes to onError while either failed send goes to onFailure, so the
 * screen can tell a load from a send. Only loading checks the network first; sends go out
 * directly.
 */
package app.api2;

import app.api.ChatCallback;
import app.api.DriverService;
import app.callback.ResponseCallback;
import app.common.AppConstants;
import app.common.DialogHelper;
import app.network.ApiFactory;

import android.content.Context;

import com.driver.enterprise.R;
import com.driver.enterprise.dataobject.ChatMessage;
import com.driver.enterprise.dataobject.ChatMessageListItem;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Chat calls: the messages of an order or of a support conversation (153), a message to the
 * order's client (154) and a message to support (155, the answer carries the conversation id).
 */
public class ChatPresenter implements ResponseCallback {
    Context context;
    NetworkTask task;
    DriverService api;
    DialogHelper sessionManager;
    ChatCallback listener;

    public ChatPresenter(Context context, ChatCallback listener, String token){
        this.context = context;
        this.sessionManager = new DialogHelper(context);
        this.listener = listener;
        api = ApiFactory.create(DriverService.class, token);
    }

    @Override
    public void onResponse(Response<?> result, int requestCode, int code, String message) {
        // Only 200 and 201 with a response count as success. A lost connection gives a null
        // response with AppConstants.defaultTimeout, which falls to the failure branch.
        boolean success = result != null && (code == 200 || code == 201);
        if (requestCode == 153){
            if (success){
                listener.onChatMessages((List<ChatMessageListItem>) result.body());
            }else{
                listener.onError(code, message);
            }
        } else if (requestCode == 154 || requestCode == 155){
            // Both sends answer with the stored ChatMessage, so one success path serves order
            // messages and support messages alike.
            if (success){
                listener.onChatMessage((ChatMessage) result.body());
            }else{
                listener.onFailure(code, message);
            }
        }
    }

    public void loadChat(String id){
        // When offline the call is never made. onError receives the same code and text that
        // NetworkTask reports for a dropped connection, so the screen handles both cases alike.
        if (sessionManager.isNetworkAvailable(context)){
            this.task = new NetworkTask(context);
            Call<List<ChatMessageListItem>> call = api.fetchChatMessages(id);
            task.execute(this, 153, call);
        }else{
            listener.onError(AppConstants.defaultTimeout, context.getString(R.string.network_service_message));
        }
    }

    public void sendToOrder(ChatMessage chatMessage){
        this.task = new NetworkTask(context);
        Call<ChatMessage> call = api.sendOrderMessage(chatMessage);
        task.execute(this, 154, call);
    }

    public void sendNewChat(ChatMessage chatMessage){
        this.task = new NetworkTask(context);
        Call<ChatMessage> call = api.sendSupportMessage(chatMessage);
        task.execute(this, 155, call);
    }
}
