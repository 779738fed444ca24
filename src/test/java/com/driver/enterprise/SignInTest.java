/*
 * Exercises the two login screens, the password reset and the download report against StubServer,
 * checking stored session data, started screens and the requests the server records. The new
 * LoginActivity and the older one in the activities package share view ids, so submit fills email,
 * password and company on either and clicks sign-in. startOldLogin removes the Intent the older
 * screen starts on open, so awaitStarted and nextStarted then see what sign-in starts. Tests rely
 * on two seeded drivers: EMAIL with PASSWORD, and MARTA; some tests change a driver record in
 * place, which later logins then see. button finds the reset screen's submit by searching the view
 * tree rather than by id.
 */
package com.driver.enterprise;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.driver.enterprise.activities.DashBoard;
import com.driver.enterprise.activities.ForgetPasswordActivity;
import com.driver.enterprise.activities.ProfileImageActivity;
import com.driver.enterprise.activities.TermsActivity;
import com.driver.enterprise.dataobject.Token;
import com.driver.enterprise.login.presentation.view.LoginActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.common.PreferenceKeys;
import app.common.PrefsHelper;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in on both login screens, the onboarding route, the download report and the password reset. */
public class SignInTest extends AppTest {
    /**
     * Typed as the company number; it must come back as the stored companyPidKey and as the
     * company pid inside the token.
     */
    private static final String COMPANY = "100";
    /**
     * A second seeded driver, whose sign-in on the older screen leads to ProfileImageActivity.
     */
    private static final String MARTA = "marta.solis@gasyagua.example";

    @Test
    public void signInStoresSessionAndOpensDashboard() {
        LoginActivity login = start(LoginActivity.class, new Intent(context, LoginActivity.class));
        submit(login, EMAIL, PASSWORD, COMPANY);

        Intent next = awaitStarted(login);
        assertEquals(DashBoard.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        // The stored company pid equals what was typed.
        assertEquals(COMPANY, PrefsHelper.getString(context, PreferenceKeys.companyPidKey));
        Token token = storedToken();
        assertEquals("Luis", token.getPerson().getFirstName());
        assertEquals(EMAIL, token.getPerson().getUser().getEmail());
        assertEquals(COMPANY, token.getPerson().getUser().getCompany().getPid());
        assertTrue(token.isTermsAndConditionsAccepted());
        assertTrue(token.isHasUploadAvatar());
        assertEquals("gas", token.getDriverType());

        DashBoard dashBoard = start(DashBoard.class, next);
        assertEquals("Luis Ramírez", ((TextView) dashBoard.findViewById(R.id.profile_name)).getText().toString());
        // Opening the dashboard must lead to exactly one FCM token recorded on the server.
        await(() -> list("fcmTokens").size() == 1);
    }

    @Test
    public void invalidFieldsAreMarkedAndNothingIsSent() {
        LoginActivity login = start(LoginActivity.class, new Intent(context, LoginActivity.class));
        // Each row holds email, password and company to type, the resource name of the field that
        // must be marked, and the error text expected on it.
        String[][] cases = {
                {"luis.ramirez", PASSWORD, COMPANY, "email", context.getString(R.string.EmailErrorMessage)},
                {EMAIL, "", COMPANY, "password", context.getString(R.string.PasswordErrorMessage)},
                {EMAIL, PASSWORD, "", "company", context.getString(R.string.company_number_error)},
        };
        // Each row fills all three fields again, and the error is cleared after its check, so
        // every case starts from a form without marks.
        for (String[] c : cases) {
            submit(login, c[0], c[1], c[2]);
            // getIdentifier turns the field's name into its view id at run time, so the table can
            // hold plain strings.
            int field = context.getResources().getIdentifier(c[3], "id", context.getPackageName());
            // String.valueOf turns the CharSequence into a String, so a missing error compares as
            // the text "null" and fails.
            assertEquals(c[4], String.valueOf(((EditText) login.findViewById(field)).getError()));
            ((EditText) login.findViewById(field)).setError(null);
        }
        // Letting pending work run first means a start that came later than the click would still
        // be seen as a failure.
        idle();
        assertNull(nextStarted(login));
    }

    @Test
    public void wrongCredentialsShowSessionError() {
        LoginActivity login = start(LoginActivity.class, new Intent(context, LoginActivity.class));
        submit(login, EMAIL, "otraclave", COMPANY);

        await(() -> context.getString(R.string.error_session).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(storedToken());
        // A failed login neither stores a token nor opens another screen.
        assertNull(nextStarted(login));
    }

    @Test
    public void recreatedLoginScreenDoesNotSendTheLoginAgain() {
        // A controller is kept here, not a started activity, because recreate() is only available
        // on it.
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class,
                new Intent(context, LoginActivity.class)).setup();
        submit(screen.get(), EMAIL, "otraclave", COMPANY);
        await(() -> context.getString(R.string.error_session).equals(ShadowToast.getTextOfLatestToast()));

        synchronized (StubServer.class) { // holds any new request unanswered
            // Recreation rebuilds the screen as on a configuration change; the new instance must
            // not send the earlier failed login again.
            screen.recreate();
            idle();
            assertFalse(ShadowDialog.getLatestDialog().isShowing()); // no request in progress
        }
    }

    @Test
    public void olderLoginSignsInAndOpensDashboard() {
        // The older screen is named in full because the import binds the simple name LoginActivity
        // to the new one.
        com.driver.enterprise.activities.LoginActivity login = startOldLogin();
        submit(login, EMAIL, PASSWORD, COMPANY);

        Intent next = awaitStarted(login);
        assertEquals(DashBoard.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        Token token = storedToken();
        assertEquals(EMAIL, token.getPerson().getUser().getEmail());

        login.findViewById(R.id.forgotPassword).performClick();
        assertEquals(ForgetPasswordActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void olderLoginRoutesThroughAvatarThenTermsAndRejectsBadInput() {
        com.driver.enterprise.activities.LoginActivity login = startOldLogin();
        // The older screen marks a bad email with invalid_email, a different string from the new
        // screen's EmailErrorMessage.
        submit(login, "luis.ramirez", PASSWORD, COMPANY);
        assertEquals(context.getString(R.string.invalid_email),
                String.valueOf(((EditText) login.findViewById(R.id.email)).getError()));
        submit(login, EMAIL, "otraclave", COMPANY);
        await(() -> context.getString(R.string.error_session).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted(login));

        submit(login, MARTA, "otraclave", COMPANY);
        assertEquals(ProfileImageActivity.class.getName(), awaitStarted(login).getComponent().getClassName());
        // The token stored for this driver has isLoadData set.
        assertTrue(storedToken().isLoadData());

        // Turning off termsAccepted on this record makes the next EMAIL login go to TermsActivity,
        // so driver(0) is the record EMAIL signs in as.
        driver(0).addProperty("termsAccepted", false);
        // A new screen is started because the previous one is finishing after its sign-in.
        login = startOldLogin();
        submit(login, EMAIL, PASSWORD, COMPANY);
        assertEquals(TermsActivity.class.getName(), awaitStarted(login).getComponent().getClassName());
    }

    @Test
    public void olderLoginSendsDownloadReportOnceWithLocation() {
        // Permission and fix are set up before the screen starts, so a location is already known
        // when the report is built.
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(19.43);
        location.setLongitude(-99.13);
        shadowOf((LocationManager) context.getSystemService(android.content.Context.LOCATION_SERVICE))
                .simulateLocation(location);
        com.driver.enterprise.activities.LoginActivity login = startOldLogin();
        // The screen asks for permissions on start with request code 1, which the simulated
        // answers below reuse.
        assertEquals(1, shadowOf(login).getLastRequestedPermission().requestCode);
        String[] asked = {Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.ACCESS_FINE_LOCATION};
        // Robolectric shows no permission prompt, so the answer is given by hand: overlay refused,
        // location granted.
        int[] answer = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED};

        login.onRequestPermissionsResult(1, asked, answer);
        // The report counts as sent once the download_sent preference reads 1.
        await(() -> PrefsHelper.getInt(context, "download_sent") == 1);
        JsonObject download = list("downloadRequests").get(0).getAsJsonObject();
        // The longitude must equal the simulated -99.13, within 1e-9.
        assertEquals(-99.13, download.get("longitude").getAsDouble(), 1e-9);
        assertEquals(context.getString(R.string.application_id), download.get("deviceType").getAsString());
        assertTrue(download.get("deviceId").getAsString().startsWith("c-"));

        // A second identical answer must not add a second download request.
        login.onRequestPermissionsResult(1, asked, answer);
        idle();
        assertEquals(1, list("downloadRequests").size());
    }

    @Test
    public void forgotPasswordSendsResetAndShowsAnswer() {
        LoginActivity login = start(LoginActivity.class, new Intent(context, LoginActivity.class));
        login.findViewById(R.id.forgotPassword).performClick();
        // The reset screen is started from the Intent the login screen sent.
        ForgetPasswordActivity reset = start(ForgetPasswordActivity.class, nextStarted(login));

        ((EditText) reset.findViewById(R.id.email)).setText(EMAIL);
        // The reset screen's submit is taken as the first Button in its view tree, so moving
        // another Button ahead of it in the layout would change which one is clicked.
        button(reset.getWindow().getDecorView()).performClick();
        await(reset::isFinishing);
        assertEquals(context.getString(R.string.info_forgot_password), ShadowToast.getTextOfLatestToast());
        assertEquals(EMAIL, list("passwordResets").get(0).getAsJsonObject().get("email").getAsString());
    }

    @Test
    public void forgotPasswordForUnknownEmailStaysOpen() {
        ForgetPasswordActivity reset = start(ForgetPasswordActivity.class, new Intent(context, ForgetPasswordActivity.class));
        ((EditText) reset.findViewById(R.id.email)).setText("nadie@gasyagua.example");
        button(reset.getWindow().getDecorView()).performClick();

        await(() -> ShadowToast.shownToastCount() > 0);
        // A toast appears, but not the success text, and nothing is recorded for an unknown email.
        assertFalse(context.getString(R.string.info_forgot_password).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reset.isFinishing());
        assertEquals(0, list("passwordResets").size());
    }

    // ---- helpers ----

    /** Starts the older login screen and takes away the location prompt it opens on start. */
    private com.driver.enterprise.activities.LoginActivity startOldLogin() {
        com.driver.enterprise.activities.LoginActivity login = start(com.driver.enterprise.activities.LoginActivity.class,
                new Intent(context, com.driver.enterprise.activities.LoginActivity.class));
        // Taking the start-up Intent here keeps later awaitStarted calls from returning it instead
        // of the result of sign-in.
        nextStarted(login);
        return login;
    }

    /**
     * Works for both login classes because they use the same ids for the three fields and the
     * sign-in button.
     */
    private static void submit(Activity login, String email, String password, String company) {
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        ((EditText) login.findViewById(R.id.company)).setText(company);
        login.findViewById(R.id.btnSignIn).performClick();
        // Running queued work after the click lets callers check field errors right away.
        idle();
    }

    private Intent awaitStarted(Activity from) {
        Intent[] next = new Intent[1];
        // nextStarted's result is kept in the array as it is read, because the lambda cannot
        // assign a local and the same Intent may not be returned by a second call.
        await(() -> (next[0] = nextStarted(from)) != null);
        return next[0];
    }

    /**
     * Searches depth first in child order and returns the first Button met, or null when the tree
     * has none.
     */
    private static Button button(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
