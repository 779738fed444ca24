/*
 * Opens NotificationActivity against the stub server and checks how its RecyclerView loads the
 * server's notifications in pages of ten, as the tests expect. It also checks that dates show in
 * the device's zone, that a click on an item opens a dialog, and that the screen switches between
 * its list, empty and network views. Tests that change the stub's notifications, or hold back its
 * answer, lock on StubServer.class. The default time zone is restored after each test because one
 * test changes it.
 */
package com.driver.enterprise;

import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.driver.enterprise.activities.NotificationActivity;
import com.driver.enterprise.activities.OrderDetailActivity;
import com.driver.enterprise.dataobject.Notification;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Notifications (drawer): the server's pages, local dates, the order dialog, the empty and network views. */
public class NotificationsTest extends AppTest {
    /**
     * Captured when the test object is built, before any test changes it, so restoreZone can put
     * it back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void drawerShowsServerNotificationsInLocalTimeAndMoreOnScroll() {
        // At GMT-06:00 a launch time of 16:01 UTC shows as 10:01, which the date assertion below
        // expects.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-06:00"));
        signIn(EMAIL);
        NotificationActivity screen = start(NotificationActivity.class, fromDrawer(R.id.notification));
        RecyclerView list = screen.findViewById(R.id.notification_active);
        await(() -> list.getAdapter().getItemCount() >= 10);
        assertEquals("Orden programada", text(shown(list, 0), R.id.title));
        assertEquals("2024-05-02 10:01", text(shown(list, 0), R.id.date));
        // Counts the items the adapter announces through its observer, starting from the first
        // page, so the final check shows the insertions were notified and not only present.
        int[] told = {list.getAdapter().getItemCount()};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0] = list.getAdapter().getItemCount();
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                told[0] += count;
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                told[0] -= count;
            }
        });

        // Reaching position 9, the last of the first page, asks for the next page; loading is done
        // when item 11 is an ordinary row, view type 0, and not a loading row.
        scrollTo(list, 9);
        await(() -> list.getAdapter().getItemCount() == 12 && list.getAdapter().getItemViewType(11) == 0);
        assertEquals("Documentos recibidos", text(shown(list, 11), R.id.body));
        assertEquals(12, told[0]);
    }

    @Test
    public void orderNotificationOpensItsOrderOthersOnlyClose() {
        NotificationActivity screen = loaded();
        RecyclerView list = screen.findViewById(R.id.notification_active);

        // Item 2 is not tied to an order, so its dialog has no cancel button, and accepting only
        // closes it without starting a screen.
        shown(list, 2).findViewById(R.id.order_detail).performClick();
        Dialog other = ShadowDialog.getLatestDialog();
        assertEquals("Recuerda revisar tus cilindros", text(other.getWindow().getDecorView(), R.id.info));
        assertEquals(View.GONE, other.findViewById(R.id.cancel_button).getVisibility());
        other.findViewById(R.id.accept_button).performClick();
        assertFalse(other.isShowing());
        assertNull(nextStarted(screen));

        // Item 0 refers to an order, so its accept button reads view and opens the order detail
        // with the notification attached, finishing the list screen.
        shown(list, 0).findViewById(R.id.order_detail).performClick();
        Dialog order = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.view), text(order.getWindow().getDecorView(), R.id.accept_button));
        order.findViewById(R.id.accept_button).performClick();
        Intent detail = nextStarted(screen);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("ord-1002", detail.<Notification>getParcelableExtra("NOTIFICATION").getTypePid());
        assertTrue(screen.isFinishing());

        // Between screens the intent travels as a parcel.
        Parcel parcel = Parcel.obtain();
        // A round trip through a parcel makes the Notification extra pass through its Parcelable
        // code. The extras class loader must be set because Notification is an app class. The
        // launch date comes back in its raw UTC form.
        parcel.writeParcelable(detail, 0);
        parcel.setDataPosition(0);
        Intent received = parcel.readParcelable(Intent.class.getClassLoader());
        parcel.recycle();
        received.setExtrasClassLoader(Notification.class.getClassLoader());
        assertEquals("2024-05-02T16:01:00.000Z", received.<Notification>getParcelableExtra("NOTIFICATION").getLaunchDate());
    }

    @Test
    public void notFoundShowsEmptyMessageOnFirstPageAndEndsPagingLater() {
        synchronized (StubServer.class) {
            JsonArray all = StubServer.state().getAsJsonArray("notifications");
            // Removing the second-to-last entry twice leaves ten notifications, so the second page
            // finds none.
            all.remove(all.size() - 2);
            all.remove(all.size() - 2);
        }
        NotificationActivity screen = loaded();
        RecyclerView list = screen.findViewById(R.id.notification_active);
        // Held while scrolling so the stub cannot answer before the loading row, view type 2, is
        // checked at position 10.
        synchronized (StubServer.class) {
            scrollTo(list, 9);
            assertEquals(2, list.getAdapter().getItemViewType(10));
        }
        // A later page that finds nothing removes the loading row and ends paging, so scrolling
        // down again asks for nothing and the count stays at ten.
        await(() -> list.getAdapter().getItemCount() == 10);
        scrollTo(list, 0);
        scrollTo(list, 9);
        assertEquals(10, list.getAdapter().getItemCount());

        synchronized (StubServer.class) {
            // With no notifications at all, the first page shows the empty message and hides the
            // list.
            StubServer.state().add("notifications", new JsonArray());
        }
        NotificationActivity empty = start(NotificationActivity.class, new Intent(context, NotificationActivity.class));
        await(() -> empty.findViewById(R.id.no_notification).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list(empty).getVisibility());
    }

    @Test
    public void failedConnectionShowsNetworkViewAndReloadLoads() throws Exception {
        signIn(EMAIL);
        // With the server stopped, the first page fails, and the network view and the
        // server_nerwork toast appear; after a restart, reload loads the first page and shows the
        // main container again.
        StubServer.stop();
        NotificationActivity screen = start(NotificationActivity.class, new Intent(context, NotificationActivity.class));
        await(() -> screen.findViewById(R.id.network_container).getVisibility() == View.VISIBLE);
        assertEquals(context.getString(R.string.server_nerwork), ShadowToast.getTextOfLatestToast());

        StubServer.start();
        screen.findViewById(R.id.reload).performClick();
        await(() -> list(screen).getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, screen.findViewById(R.id.network_container).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.main_container).getVisibility());
    }

    @Test
    public void failedLaterPageIsAskedAgainOnNextScroll() throws Exception {
        NotificationActivity screen = loaded();
        RecyclerView list = list(screen);
        // A failed later page shows the toast and removes the loading row, leaving ten items;
        // after the server restarts, scrolling back to the end asks for the same page again.
        StubServer.stop();
        scrollTo(list, 9);
        await(() -> context.getString(R.string.server_nerwork).equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter().getItemCount() == 10);

        StubServer.start();
        scrollTo(list, 0);
        scrollTo(list, 9);
        await(() -> list.getAdapter().getItemCount() == 12 && list.getAdapter().getItemViewType(11) == 0);
    }

    private NotificationActivity loaded() {
        signIn(EMAIL);
        NotificationActivity screen = start(NotificationActivity.class, new Intent(context, NotificationActivity.class));
        await(() -> list(screen).getAdapter().getItemCount() == 10);
        return screen;
    }

    /**
     * Idles after scrolling so the scroll listener, and any page request it posts, run before the
     * caller checks.
     */
    private static void scrollTo(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
    }

    private static RecyclerView list(NotificationActivity screen) {
        return screen.findViewById(R.id.notification_active);
    }
}
