/*
 * Feeds RemoteMessages straight into MyFirebaseMessagingService and checks what it does. It checks
 * the notifications the NotificationManager shadow holds and the intents saved in their content
 * PendingIntents. It also checks the effect on screens that are open: the home tab's waiting card
 * and an open chat's message list. Every push idles the main looper, so work the service posts has
 * run before the next line.
 */
package com.driver.enterprise;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.driver.enterprise.activities.ChatActivity;
import com.driver.enterprise.activities.DashBoard;
import com.driver.enterprise.activities.OrderDetailActivity;
import com.driver.enterprise.dataobject.TokenFcm;
import com.driver.enterprise.services.MyFirebaseMessagingService;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.PreferenceKeys;
import app.common.PrefsHelper;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages as Firebase hands them to the app's messaging service. */
public class PushMessageTest extends AppTest {
    /**
     * Chat title of the form "Mensaje de: <sender> (<order>)". The chat test expects the screen
     * title to read "Ana López" from it.
     */
    private static final String CHAT_TITLE = "Mensaje de: Ana López (ord-1004)";

    /**
     * Data is given as key, value pairs, so an odd count of strings throws
     * ArrayIndexOutOfBoundsException. The last idle() runs what the service posted to the main
     * thread.
     */
    private static void push(String title, String body, String... data) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < data.length; i += 2) {
            map.put(data[i], data[i + 1]);
        }
        Robolectric.setupService(MyFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage(title, body, map));
        idle();
    }

    /**
     * Returns every notification currently held. A notification posted under an id already in use
     * replaces the earlier one instead of adding to the count.
     */
    private List<Notification> posted() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
    }

    /**
     * Returns the intent stored in the notification's content PendingIntent, which is what a tap
     * would start.
     */
    private Intent opens(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    /**
     * Starts the package's launch intent, with a signed-in user, as the app opening normally
     * would.
     */
    private DashBoard openDashBoard() {
        signIn(EMAIL);
        return start(DashBoard.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    @Test
    public void orderMessageOpensOrderDetailAndRefreshesHomeTab() {
        DashBoard home = openDashBoard();
        // Both loads of the opening (onCreateView's and onResume's) have filled the waiting card: one
        // still on its way would bring the orders as they were before the change below.
        await(() -> text(home, R.id.type_wait).equals(context.getString(R.string.programmed))
                && ShadowLog.getLogsForTag("OrderWait").size() >= 2);
        // ord-1002 was taken by someone else: ord-1001 is now the first pending order.
        synchronized (StubServer.class) {
            // The edit is made under the StubServer class lock, as the refund tests do when
            // touching server state.
            StubServer.order("ord-1002").addProperty("status", "cancelled");
        }

        push("Nueva orden", "Tienes una orden nueva", "notificationType", "order", "typePid", "ord-1001", "pid", "ntf-1");

        // The date shown switches to ord-1001's date only if the push made the home tab load the
        // orders again.
        await(() -> text(home, R.id.date_wait).equals("2024-05-02 "));
        assertEquals(1, posted().size());
        Notification notification = posted().get(0);
        assertEquals("Nueva orden", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Tienes una orden nueva", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent detail = opens(notification);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The order's typePid travels inside the parcelable NOTIFICATION extra to
        // OrderDetailActivity.
        assertEquals("ord-1001", ((com.driver.enterprise.dataobject.Notification)
                detail.getParcelableExtra("NOTIFICATION")).getTypePid());
    }

    @Test
    public void chatMessageOpensChatWithSenderAndReachesOpenChat() {
        openDashBoard();

        // The push arrives while the dashboard, not the chat, is in front, so it is posted as a
        // notification.
        push(CHAT_TITLE, "Ya lo espero afuera", "notificationType", "chat", "orderPid", "ord-1004");

        Intent chatIntent = opens(posted().get(0));
        assertEquals(ChatActivity.class.getName(), chatIntent.getComponent().getClassName());
        ChatActivity chat = start(ChatActivity.class, chatIntent);
        RecyclerView messages = chat.findViewById(R.id.recycler_view_chat);
        // The two messages already stored for the order load first.
        await(() -> messages.getAdapter().getItemCount() == 2);
        assertEquals("Ana López", text(chat, R.id.title));

        push(CHAT_TITLE, "¿Ya viene?", "notificationType", "chat", "orderPid", "ord-1004");

        // No await is needed: push() idles the looper, so the open chat has appended the message
        // and posted nothing.
        assertEquals(3, messages.getAdapter().getItemCount());
        assertEquals(1, posted().size()); // none while the chat is open
    }

    @Test
    public void chatNotificationThatTakesAnEarlierOnesIdOpensItsOwnOrder() {
        openDashBoard();
        // Ids are drawn from 0..99, so within 101 messages one takes the id of an earlier one.
        for (int i = 0; i <= 100 && posted().size() == i; i++) {
            push("Mensaje de: Ana López (" + i + ")", "ord-" + i, "notificationType", "chat", "orderPid", "ord-" + i);
        }
        for (Notification notification : posted()) {
            // Each surviving notification must open the order named in its own text, so a
            // replacement never keeps the earlier PendingIntent's orderPid.
            assertEquals(notification.extras.getString(Notification.EXTRA_TEXT), opens(notification).getStringExtra("orderPid"));
        }
    }

    @Test
    public void updateMessageOpensStorePage() {
        openDashBoard();

        // An "update" key in the data turns the push into a link to the app's store page instead
        // of an order or chat.
        push("Actualización", "Hay una versión nueva", "update", "1");

        Intent store = opens(posted().get(0));
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + context.getPackageName(), store.getDataString());
        assertFalse(store.hasExtra("NOTIFICATION"));
    }

    @Test
    public void newTokenIsKeptForDashboardToSend() {
        String token = FirebaseInstanceId.getInstance().getToken();
        // Asking for the token starts the messaging service with a new-token intent. That intent
        // is taken and run through the service by hand.
        Intent newToken = shadowOf((Application) context).getNextStartedService();
        Robolectric.buildService(MyFirebaseMessagingService.class, newToken).create().startCommand(0, 1);

        TokenFcm kept = PrefsHelper.getObject(context, PreferenceKeys.fcmTokenKey, TokenFcm.class);
        assertEquals(token, kept.token);
        // The token is kept with send false until the dashboard has delivered it.
        assertFalse(kept.send);

        openDashBoard();
        await(() -> PrefsHelper.getObject(context, PreferenceKeys.fcmTokenKey, TokenFcm.class).send);
        JsonArray sent = StubServer.state().getAsJsonArray("fcmTokens");
        assertEquals(1, sent.size());
        // The server receives the kept deviceId along with the token, and it receives the pair
        // only once.
        assertEquals(token, sent.get(0).getAsJsonObject().get("firebaseToken").getAsString());
        assertEquals(kept.deviceId, sent.get(0).getAsJsonObject().get("deviceId").getAsString());
    }

    @Test
    public void nothingIsPostedWithoutNotificationPartOrScreen() {
        // No screen of the app is in front.
        push("Nueva orden", "Tienes una orden nueva", "notificationType", "order", "typePid", "ord-1001");
        assertTrue(posted().isEmpty());

        openDashBoard();
        // A push with a null title and body carries no notification part and posts nothing, even
        // with a screen in front.
        push(null, null, "notificationType", "order", "typePid", "ord-1001");
        assertTrue(posted().isEmpty());
    }
}
