/*
 * Chat screen that works in two modes chosen by the `isAdmin` extra. In order mode it loads the
 * chat by order pid and sends through `sendToOrder`. In stored-conversation mode it keeps the
 * conversation id and last-message time in preferences, reuses them across visits and resets the
 * session after an hour of silence. The `messages` list backs `ChatAdapter`, and sent, loaded and
 * broadcast messages are all appended to it. Incoming messages arrive as local broadcasts, which
 * are received only while the screen is resumed.
 */
package com.driver.enterprise.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ChatAdapter;
import app.api.ChatCallback;
import app.api2.ChatPresenter;
import app.common.AppConstants;
import app.common.DialogHelper;
import app.common.PreferenceKeys;
import app.common.PrefsHelper;

import com.driver.enterprise.R;
import com.driver.enterprise.dataobject.ChatMessage;
import com.driver.enterprise.dataobject.ChatMessageListItem;
import com.driver.enterprise.dataobject.Level;
import com.driver.enterprise.dataobject.Token;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatActivity extends AppActivity implements ChatCallback {

    /**
     * Shared with `chatAdapter`; every change is followed by a notify call.
     */
    private List<ChatMessageListItem> messages = new ArrayList<>();
    private ChatAdapter chatAdapter;
    private RecyclerView chatRecycler;
    private LinearLayoutManager layoutManager;
    private EditText messageInput;
    private ImageView sendButton;
    private String orderPid;
    private String title;
    /**
     * Taken from the `AppConstants.isAdmin` extra, false by default. When true, the
     * stored-conversation logic is used.
     */
    private boolean isExistingChat;
    private TextView titleView;

    private LinearLayout backContainer;

    private DialogHelper utilityObj;
    private ChatPresenter chatPresenter;

    private Token token;

    /**
     * Loaded from preferences in `initViews`, cleared when the session expires, and replaced when
     * a send returns a different conversation.
     */
    private String conversationId;
    /**
     * The message currently being sent. It is set on each send click, and `onChatMessage` reads
     * its text and then clears it.
     */
    private ChatMessage pendingMessage;
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Both extras must be present, and only broadcasts for this screen's order pid are
            // shown, always as the other side's message.
            if (intent.hasExtra(AppConstants.orderPid) && intent.hasExtra(AppConstants.chatMessage)) {

                if(intent.getStringExtra(AppConstants.orderPid).equals(orderPid))  {

                    appendMessage(intent.getStringExtra(AppConstants.chatMessage), false);
                }
            }
        }

    };
    private long lastActivityTime;

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here pairs with the registration in `onResume`, so broadcasts sent while
        // paused are not appended.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver,
                new IntentFilter(AppConstants.chatMessageAction));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        readIntentExtras();
        initViews();
        setupListeners();
    }


    /**
     * `myMessage` picks the level name, "driver" for messages sent from this screen and "client"
     * for received ones. The list then scrolls to the newest item.
     */
    private void appendMessage(String message, boolean myMessage) {
        ChatMessageListItem item = new ChatMessageListItem();
        item.setMessage(message);
        Level level = new Level();
        level.setName(myMessage ? "driver" : "client");
        item.setLevel(level);
        messages.add(item);
        chatAdapter.notifyDataSetChanged();
        if(messages.size() > 0){
            chatRecycler.smoothScrollToPosition(messages.size() - 1);
        }
    }

    // Returns false and resets the stored conversation when the last message is more than an hour old.
    private boolean checkSessionActive() {

        // A stored value of 0 counts as no recorded message, and the session is treated as active.
        lastActivityTime = PrefsHelper.getLong(this, PreferenceKeys.lastMessageDateKey);
        if (lastActivityTime != 0) {
            long now = new Date().getTime();
            // The limit is 3,600,000 ms, one hour. A last message at 1,000,000 and now at
            // 4,600,001 gives 3,600,001, which expires the session. A gap of exactly one hour
            // still counts as active.
            if (now - lastActivityTime > 3600000) {
                conversationId = null;
                messages.clear();
                chatAdapter.notifyDataSetChanged();
                // Clearing the stored id and the last message date makes the next send start a
                // new conversation.
                PrefsHelper.putString(this, PreferenceKeys.chatConversationAdminKey, null);
                PrefsHelper.putLong(this, PreferenceKeys.lastMessageDateKey, 0);
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the order pid, the title shown in the header and the mode flag.
     */
    private void readIntentExtras() {
        orderPid = getIntent().getStringExtra(AppConstants.orderPid);
        title = getIntent().getStringExtra(AppConstants.driverName);
        isExistingChat = getIntent().getBooleanExtra(AppConstants.isAdmin, false);
    }

    @Override
    public void onError(int code, final String message) {
        // Shows any non-null message. `onFailure` below also skips empty ones.
        utilityObj.hideProgress();
        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onChatMessages(List<ChatMessageListItem> result) {
        utilityObj.hideProgress();

        if (result != null) {
            messages.addAll(result);
            chatAdapter.notifyDataSetChanged();
            if(messages.size() > 0){
                chatRecycler.smoothScrollToPosition(messages.size() - 1);
            }
        }
    }

    @Override
    public void onFailure(int code, String message) {
        utilityObj.hideProgress();
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setupListeners() {
        super.setupListeners();

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each click replaces any earlier pending message, and the input text is taken as
                // is.
                pendingMessage = new ChatMessage();
                pendingMessage.setOrderPid(orderPid);
                pendingMessage.setMessage(messageInput.getText().toString());
                // In stored-conversation mode, an expired session clears the conversation, tells
                // the user and sends nothing. A live one reuses the conversation id when there is one.
                if(isExistingChat) {
                    if(checkSessionActive()) {
                        if(!TextUtils.isEmpty(conversationId)){
                            pendingMessage.setConversation(conversationId);
                        }
                        chatPresenter.sendNewChat(pendingMessage);
                    }else{
                        utilityObj.showInfoDialog(ChatActivity.this, "Chat", "El chat ha sido cerrado por inactividad. Inicia una nueva conversacion");
                        return;
                    }
                }else{
                    // Order mode sends every message to the order without any session check.
                    chatPresenter.sendToOrder(pendingMessage);
                }

                // Progress is shown after a send starts. The expired-session path returns before
                // reaching this line.
                utilityObj.showProgress(ChatActivity.this, getString(R.string.loading));
            }
        });

        backContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void initViews() {
        super.initViews();

        // The adapter must exist before checkSessionActive below, which notifies it.
        chatAdapter = new ChatAdapter(messages);
        // `findViewById` needs the content view, so `initViews` must run after `setContentView` in
        // `onCreate`.
        layoutManager = new LinearLayoutManager(this);
        chatRecycler =  findViewById(R.id.recycler_view_chat);
        messageInput =  findViewById(R.id.edit_text_chat);
        sendButton =  findViewById(R.id.send_chat);

        chatRecycler.setAdapter(chatAdapter);
        chatRecycler.setLayoutManager(layoutManager);

        titleView =  findViewById(R.id.title);
        titleView.setText(title);

        backContainer = findViewById(R.id.back_container);

        utilityObj = new DialogHelper(this);

        conversationId = PrefsHelper.getString(ChatActivity.this, PreferenceKeys.chatConversationAdminKey);
        token = readToken(this);
        chatPresenter = new ChatPresenter(this, this,
                token.getToken());
        // A stored conversation is resumed only in stored-conversation mode. Otherwise, including
        // that mode with no stored id, the chat is loaded by order pid when one is given.
        if (isExistingChat && !TextUtils.isEmpty(conversationId)) {
            if (!checkSessionActive()) {
                utilityObj.showInfoDialog(this, "Chat", "El chat ha sido cerrado por inactividad. Inicia una nueva conversacion");
                // On expiry the screen stays open with an empty list, and nothing is loaded.
                return;
            }else{
                chatPresenter.loadChat(conversationId);
                utilityObj.showProgress(this, getString(R.string.loading));
            }
        }else if(!TextUtils.isEmpty(orderPid)) {
            chatPresenter.loadChat(orderPid);
            utilityObj.showProgress(this, getString(R.string.loading));
        }
    }

    @Override
    public void onChatMessage(ChatMessage result) {
        utilityObj.hideProgress();
        if (result != null) {
            // The echoed text comes from the pending message, not from the server result.
            appendMessage(pendingMessage.getMessage(), true);
            pendingMessage = null;
            messageInput.setText("");
            if(isExistingChat) {
                // Each successful send in stored-conversation mode refreshes the time that
                // `checkSessionActive` measures from.
                PrefsHelper.putLong(this, PreferenceKeys.lastMessageDateKey, new Date().getTime());
                if (!TextUtils.isEmpty(result.getConversation())) {
                    // The conversation id is written to preferences only when it is new or has
                    // changed.
                    if (conversationId == null || !conversationId.equals(result.getConversation())) {
                        PrefsHelper.putString(this, PreferenceKeys.chatConversationAdminKey, result.getConversation());
                        conversationId = result.getConversation();
                    }
                }
            }
        }

    }
}
