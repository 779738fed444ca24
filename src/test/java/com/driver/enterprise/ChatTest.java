/*
 * Tests open ChatActivity as an order chat (order pid plus driver name) or as the support chat
 * (isAdmin) and talk to the stub server's message store. Sent messages are checked in
 * StubServer.chatMessages(), and incoming ones arrive through MyFirebaseMessagingService, which
 * must append only messages for the open order. The support chat keeps its conversation id and
 * last-message time in preferences. A conversation idle for more than an hour is closed, both when
 * the screen opens and when a message is sent, and the next message starts a new conversation.
 */
package com.driver.enterprise;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.driver.enterprise.activities.ChatActivity;
import com.driver.enterprise.services.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import app.common.AppConstants;
import app.common.PreferenceKeys;
import app.common.PrefsHelper;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

/** Chat about an order (as the order detail and the order sheet open it) and with support (drawer). */
public class ChatTest extends AppTest {
    /**
     * One hour in milliseconds (3,600,000). Tests set the last-message time one minute inside or
     * one minute outside this window.
     */
    private static final long HOUR = 3600000;

    @Test
    public void orderChatShowsConversationSendsAndShowsPushedMessage() {
        signIn(EMAIL);
        ChatActivity chat = start(ChatActivity.class, orderChat("ord-1004"));
        RecyclerView list = chat.findViewById(R.id.recycler_view_chat);
        // The title comes from the driver-name extra, not from the server.
        assertEquals("Ana Torres", ((TextView) chat.findViewById(R.id.title)).getText().toString());
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Gracias, aquí lo espero", message(list, 1));
        // View type 1 marks a message from the other side, and type 2 one sent from this device,
        // as the send and push steps below show.
        assertEquals(1, list.getAdapter().getItemViewType(1));

        send(chat, "Estoy afuera");
        await(() -> list.getAdapter().getItemCount() == 3);
        // The last message stored by the stub must carry this order's pid and the text as typed.
        JsonObject stored = last();
        assertEquals("ord-1004", stored.get("orderPid").getAsString());
        assertEquals("Estoy afuera", stored.get("message").getAsString());
        assertEquals(2, list.getAdapter().getItemViewType(2));
        // The input is cleared only after a successful send.
        assertEquals("", ((EditText) chat.findViewById(R.id.edit_text_chat)).getText().toString());

        // A push for the open order is appended to the list as an incoming message without a
        // reload.
        push("ord-1004", "Ya salgo");
        idle();
        assertEquals("Ya salgo", message(list, 3));
        assertEquals(1, list.getAdapter().getItemViewType(3));
    }

    @Test
    public void messagesForOtherOrdersAndFailedCallsAddNothing() throws Exception {
        signIn(EMAIL);
        ChatActivity chat = start(ChatActivity.class, orderChat("ord-1004"));
        RecyclerView list = chat.findViewById(R.id.recycler_view_chat);
        await(() -> list.getAdapter().getItemCount() == 2);
        // A push for another order must leave the open chat unchanged.
        push("ord-1003", "Mensaje de otra orden");
        idle();
        assertEquals(2, list.getAdapter().getItemCount());

        int count = StubServer.chatMessages().size();
        // An empty send is answered with a toast. The progress dialog must be gone, nothing is
        // stored on the server and the list is unchanged.
        send(chat, "");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(count, StubServer.chatMessages().size());
        assertEquals(2, list.getAdapter().getItemCount());

        StubServer.stop();
        // Opening the chat with no connection ends with the network toast and an empty list.
        ChatActivity offline = start(ChatActivity.class, orderChat("ord-1004"));
        await(() -> context.getString(R.string.network_service_message).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((RecyclerView) offline.findViewById(R.id.recycler_view_chat)).getAdapter().getItemCount());
    }

    @Test
    public void supportChatStartsConversationWithFirstMessageAndKeepsIt() {
        signIn(EMAIL);
        Intent drawer = fromDrawer(R.id.chat);
        ChatActivity chat = start(ChatActivity.class, drawer);
        RecyclerView list = chat.findViewById(R.id.recycler_view_chat);
        send(chat, "Hola, necesito ayuda");
        await(() -> list.getAdapter().getItemCount() == 1);
        // The first support message creates a new conversation id, saves it in preferences and
        // sends it with the message. It differs from conv-1, which the stub already holds.
        String conversation = PrefsHelper.getString(context, PreferenceKeys.chatConversationAdminKey);
        assertEquals(conversation, last().get("conversation").getAsString());
        assertNotEquals("conv-1", conversation);

        send(chat, "¿Siguen ahí?");
        await(() -> list.getAdapter().getItemCount() == 2);
        // Later messages reuse the saved conversation id instead of starting another.
        assertEquals(conversation, last().get("conversation").getAsString());

        // Reopening from the drawer loads the saved conversation, so both messages sent earlier
        // come back.
        ChatActivity again = start(ChatActivity.class, drawer);
        RecyclerView shown = again.findViewById(R.id.recycler_view_chat);
        await(() -> shown.getAdapter().getItemCount() == 2);
        assertEquals("¿Siguen ahí?", message(shown, 1));
    }

    @Test
    public void supportChatIdleForAnHourIsClosedAndNextMessageStartsNewOne() {
        signIn(EMAIL);
        PrefsHelper.putString(context, PreferenceKeys.chatConversationAdminKey, "conv-1");
        // Last message 59 minutes ago: the conversation is still open, and its two stored messages
        // load.
        PrefsHelper.putLong(context, PreferenceKeys.lastMessageDateKey, System.currentTimeMillis() - HOUR + 60000);
        ChatActivity open = start(ChatActivity.class, supportChat());
        await(() -> ((RecyclerView) open.findViewById(R.id.recycler_view_chat)).getAdapter().getItemCount() == 2);

        // 61 minutes ago: opening shows the inactivity dialog and loads nothing.
        PrefsHelper.putLong(context, PreferenceKeys.lastMessageDateKey, System.currentTimeMillis() - HOUR - 60000);
        ChatActivity closed = start(ChatActivity.class, supportChat());
        RecyclerView list = closed.findViewById(R.id.recycler_view_chat);
        assertEquals("El chat ha sido cerrado por inactividad. Inicia una nueva conversacion", dialogMessage());
        assertEquals(0, list.getAdapter().getItemCount());

        // The next message starts a new conversation and replaces the saved id.
        send(closed, "Hola otra vez");
        await(() -> list.getAdapter().getItemCount() == 1);
        String conversation = last().get("conversation").getAsString();
        assertNotEquals("conv-1", conversation);
        assertEquals(conversation, PrefsHelper.getString(context, PreferenceKeys.chatConversationAdminKey));
    }

    @Test
    public void sendAfterAnIdleHourIsRefusedWithoutSpinnerAndNextStartsNewConversation() {
        signIn(EMAIL);
        PrefsHelper.putString(context, PreferenceKeys.chatConversationAdminKey, "conv-1");
        PrefsHelper.putLong(context, PreferenceKeys.lastMessageDateKey, System.currentTimeMillis() - HOUR + 60000);
        ChatActivity chat = start(ChatActivity.class, supportChat());
        RecyclerView list = chat.findViewById(R.id.recycler_view_chat);
        await(() -> list.getAdapter().getItemCount() == 2);

        // The conversation expires while the screen is open. The expiry is checked again at send
        // time, so the first send is refused with the dialog and the list is cleared.
        PrefsHelper.putLong(context, PreferenceKeys.lastMessageDateKey, System.currentTimeMillis() - HOUR - 60000);
        send(chat, "¿Siguen ahí?");
        assertEquals("El chat ha sido cerrado por inactividad. Inicia una nueva conversacion", dialogMessage());
        assertEquals(0, list.getAdapter().getItemCount());

        // The repeated send goes through on a new conversation id.
        send(chat, "¿Siguen ahí?");
        await(() -> list.getAdapter().getItemCount() == 1);
        assertNotEquals("conv-1", last().get("conversation").getAsString());
    }

    /**
     * Builds a chat-type data message for the given order and passes it to a service created by
     * Robolectric, the way a delivered push reaches the app.
     */
    private void push(String orderPid, String body) {
        Map<String, String> data = new HashMap<>();
        data.put(AppConstants.notificationTypeKey, "chat");
        data.put(AppConstants.orderPidKey, orderPid);
        Robolectric.setupService(MyFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage("Mensaje de: Ana Torres (1)", body, data));
    }

    private Intent orderChat(String orderPid) {
        return new Intent(context, ChatActivity.class).putExtra(AppConstants.orderPid, orderPid)
                .putExtra(AppConstants.driverName, "Ana Torres");
    }

    private Intent supportChat() {
        return new Intent(context, ChatActivity.class).putExtra(AppConstants.isAdmin, true);
    }

    /**
     * Fills the input and presses send; any result is left to the caller's await.
     */
    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.edit_text_chat)).setText(text);
        chat.findViewById(R.id.send_chat).performClick();
    }

    private static JsonObject last() {
        // Reads the stub's message store under the same StubServer.class lock used for every
        // stub-state access.
        synchronized (StubServer.class) {
            return StubServer.chatMessages().get(StubServer.chatMessages().size() - 1).getAsJsonObject();
        }
    }

    /**
     * A holder exists only for a row that has been laid out, so the list scrolls and idles before
     * looking it up.
     */
    private static String message(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.chat_message)).getText().toString();
    }
}
