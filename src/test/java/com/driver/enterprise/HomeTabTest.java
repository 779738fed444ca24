package com.driver.enterprise;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.driver.enterprise.activities.DashBoard;
import com.driver.enterprise.activities.DriverMapActivity;
import com.driver.enterprise.activities.MyOrderActivity;
import com.driver.enterprise.activities.OrderDetailActivity;
import com.driver.enterprise.activities.OrdersOfTheDayActivity;
import com.driver.enterprise.dataobject.OrderResponse;
import com.driver.enterprise.login.presentation.view.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.common.AppConstants;
import app.common.LimitConstants;
import app.common.PreferenceKeys;
import app.common.PrefsHelper;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The home tab of the dashboard: the waiting and active cards, their buttons, going on route. */
public class HomeTabTest extends AppTest {

    private DashBoard openHome(String email) {
        signIn(email);
        DashBoard home = start(DashBoard.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        while (nextStarted(home) != null) {
            // screens the start itself opened
        }
        return home;
    }

    private static boolean shown(DashBoard home, int id) {
        return home.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private Intent click(DashBoard home, int id) {
        home.findViewById(id).performClick();
        idle();
        return nextStarted(home);
    }

    @Test
    public void cardsShowFirstOrdersAndButtonsOpenTheirScreens() {
        DashBoard home = openHome(EMAIL);
        await(() -> shown(home, R.id.order_wait) && shown(home, R.id.order_active));

        // Waiting card: ord-1002, the newest pending order, programmed for 2024-05-03 17:00.
        assertEquals(context.getString(R.string.stationary), text(home, R.id.title_wait));
        assertEquals("2024-05-03 17:00:00", text(home, R.id.date_wait));
        assertEquals(context.getString(R.string.programmed), text(home, R.id.type_wait));
        assertEquals("$450.00", text(home, R.id.price_wait));
        // Active card: ord-1003, the newest accepted order, express.
        assertEquals("(ORD-1003)", text(home, R.id.order_id_active));
        assertTrue(text(home, R.id.date_active).startsWith("2024-05-02"));
        assertEquals(context.getString(R.string.express), text(home, R.id.type_active));
        assertEquals("$1,090.00", text(home, R.id.price_active));
        assertTrue(shown(home, R.id.btn_accept_active));
        assertTrue(home.findViewById(R.id.btn_accept_active).getWidth() > 0);
        assertFalse(shown(home, R.id.btn_route));

        Intent waitDetail = click(home, R.id.btn_detail_wait);
        assertEquals(OrderDetailActivity.class.getName(), waitDetail.getComponent().getClassName());
        assertEquals("ord-1002", waitDetail.getStringExtra(AppConstants.orderValue));
        Intent activeDetail = click(home, R.id.btn_detail_active);
        assertEquals(OrderDetailActivity.class.getName(), activeDetail.getComponent().getClassName());
        assertEquals("ord-1003", activeDetail.getStringExtra(AppConstants.orderValue));
        assertEquals(OrdersOfTheDayActivity.class.getName(),
                click(home, R.id.bt_all_active).getComponent().getClassName());
        Intent allWaiting = click(home, R.id.bt_all_wait);
        assertEquals(MyOrderActivity.class.getName(), allWaiting.getComponent().getClassName());
        assertEquals("pending", allWaiting.getStringExtra(AppConstants.typeValue));
    }

    @Test
    public void acceptGoesOnRouteAndRouteButtonReopensIt() {
        final List<Intent> toService = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                toService.add(intent);
            }
        }, new IntentFilter("intervalReceiver"));
        DashBoard home = openHome(EMAIL);
        await(() -> shown(home, R.id.order_active));

        home.findViewById(R.id.btn_accept_active).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.accept_button).performClick();
        await(() -> "ord-1003".equals(PrefsHelper.getString2(context, "pid_order_in_route")));

        assertEquals("inroute", StubServer.order("ord-1003").get("status").getAsString());
        assertTrue(PrefsHelper.getBoolean2(context, PreferenceKeys.isInRouteKey));
        assertEquals(19.4502, PrefsHelper.getDouble(context, PreferenceKeys.destinationLatitudeKey), 1e-9);
        assertEquals(-99.1201, PrefsHelper.getDouble(context, PreferenceKeys.destinationLongitudeKey), 1e-9);
        assertDestination(toService.get(0));
        Intent map = nextStarted(home);
        assertEquals(DriverMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("ord-1003", ((OrderResponse) map.getParcelableExtra(AppConstants.orderValue)).getPid());
        assertEquals(AppConstants.roadValue, map.getStringExtra(AppConstants.typeValue));

        // Next start of the app: the order is on route, the card offers the route button.
        toService.clear();
        DashBoard again = start(DashBoard.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        while (nextStarted(again) != null) {
            // screens the start itself opened
        }
        await(() -> shown(again, R.id.order_active) && shown(again, R.id.btn_route));
        assertFalse(shown(again, R.id.btn_accept_active));
        Intent reopened = click(again, R.id.btn_route);
        assertDestination(toService.get(0));
        assertEquals(DriverMapActivity.class.getName(), reopened.getComponent().getClassName());
        assertEquals("ord-1003", ((OrderResponse) reopened.getParcelableExtra(AppConstants.orderValue)).getPid());
    }

    private static void assertDestination(Intent intent) {
        assertEquals(LimitConstants.mediumIntervalMs, intent.getIntExtra("interval", 0));
        assertEquals(19.4502, intent.getDoubleExtra("destination_latitude", 0), 1e-9);
        assertEquals(-99.1201, intent.getDoubleExtra("destination_longitude", 0), 1e-9);
        assertEquals("ord-1003", intent.getStringExtra("order_pid"));
    }

    @Test
    public void emptyListsShowEmptyCards() {
        // Every order is closed: the server answers both lists with 404.
        for (String pid : new String[]{"ord-1001", "ord-1002", "ord-1003", "ord-1004"}) {
            StubServer.order(pid).addProperty("status", "finished");
        }
        DashBoard home = openHome(EMAIL);
        await(() -> shown(home, R.id.no_order_wait) && shown(home, R.id.no_order_active));

        assertTrue(shown(home, R.id.no_waiting_orders));
        assertTrue(shown(home, R.id.no_accepted_orders));
        assertFalse(shown(home, R.id.load_wait));
        assertFalse(shown(home, R.id.load_active));
        assertFalse(shown(home, R.id.order_wait));
        assertFalse(shown(home, R.id.order_active));
    }

    @Test
    public void expiredSessionLogsOut() {
        signIn(EMAIL);
        StubServer.reset(); // the server forgets every session
        DashBoard home = start(DashBoard.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        await(home::isFinishing);

        assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        assertNull(PrefsHelper.getObject(context, PreferenceKeys.accessTokenKey, Object.class));
    }

    @Test
    public void refusedAcceptKeepsTheDriverOnTheHomeTab() {
        DashBoard home = openHome(EMAIL);
        await(() -> shown(home, R.id.order_active));
        // Meanwhile the order was cancelled: the server no longer lets it go on route.
        StubServer.order("ord-1003").addProperty("status", "cancelled");

        home.findViewById(R.id.btn_accept_active).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.accept_button).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().equals(context.getString(R.string.server_error_manual)));

        assertNull(nextStarted(home));
        assertFalse(PrefsHelper.getBoolean2(context, PreferenceKeys.isInRouteKey));
        assertEquals("", PrefsHelper.getString2(context, "pid_order_in_route"));
    }
}
