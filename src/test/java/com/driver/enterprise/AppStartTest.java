/*
 * Checks the cold start: the running Application is FiggoApplication, the manifest's launcher
 * intent points at DashBoard, and DashBoard, with no session in this test's fresh preferences,
 * starts LoginActivity and finishes.
 */
package com.driver.enterprise;

import android.content.Intent;

import com.driver.enterprise.activities.DashBoard;
import com.driver.enterprise.login.presentation.view.LoginActivity;
import com.driver.enterprise.utils.FiggoApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start: the Application starts, the launcher opens and, with no stored session, sends the user to sign in. */
public class AppStartTest extends AppTest {

    @Test
    public void launcherWithoutSessionOpensLogin() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof FiggoApplication);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(DashBoard.class.getName(), launch.getComponent().getClassName());

        DashBoard dashBoard = start(DashBoard.class, launch);

        // nextStarted consumes the first intent the dashboard sent, so this is the first screen it
        // opened.
        Intent next = nextStarted(dashBoard);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(dashBoard.isFinishing());
    }
}
