/*
 * Covers the terms screen in its two modes and the privacy policy screen. Onboarding mode, opened
 * after signing in as MARTA, shows checkboxes that must all be ticked before accept sends the
 * acceptance and opens DashBoard; opened from the drawer as EMAIL, the boxes are hidden and the
 * logout button only closes the screen. tick checks a prefix of BOXES, so a count below its length
 * leaves the last box empty. termsAcceptedOnServer reads the record that onboarding is expected to
 * change.
 */
package com.driver.enterprise;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.driver.enterprise.activities.DashBoard;
import com.driver.enterprise.activities.PrivacyPolicyActivity;
import com.driver.enterprise.activities.TermsActivity;
import com.driver.enterprise.login.presentation.view.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The terms (onboarding and drawer) and the privacy policy. */
public class TermsTest extends AppTest {
    private static final String MARTA = "marta.solis@gasyagua.example"; // terms not accepted
    /**
     * All five must be ticked for accept to go through, as
     * aMissingTickIsRefusedAndAFailedAcceptShowsTheNetworkView shows.
     */
    private static final int[] BOXES = {R.id.police_check, R.id.answer_1, R.id.answer_2, R.id.answer_3, R.id.answer_4};

    private static boolean termsAcceptedOnServer() {
        // driver(1) starts with termsAccepted false, as the refusal test checks before any accept
        // succeeds.
        return driver(1).get("termsAccepted").getAsBoolean();
    }

    private TermsActivity onboardingTerms() {
        signIn(MARTA);
        return start(TermsActivity.class, new Intent(context, TermsActivity.class));
    }

    private static void tick(TermsActivity terms, int count) {
        for (int i = 0; i < count; i++) {
            ((CheckBox) terms.findViewById(BOXES[i])).setChecked(true);
        }
    }

    @Test
    public void tickingEveryBoxAcceptsTheTermsAndOpensTheDashboard() {
        TermsActivity terms = onboardingTerms();
        WebView page = terms.findViewById(R.id.webViewTerms);
        assertEquals("https://www.company.example/docs/Terminos-y-Condiciones", shadowOf(page).getLastLoadedUrl());
        // Robolectric loads no page, so onPageFinished is called by hand; only after it is
        // main_container visible.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertEquals(View.VISIBLE, terms.findViewById(R.id.main_container).getVisibility());

        tick(terms, BOXES.length);
        terms.findViewById(R.id.accept).performClick();
        await(terms::isFinishing);

        assertTrue(termsAcceptedOnServer());
        // Acceptance must reach both the server record and the stored token.
        assertTrue(storedToken().isTermsAndConditionsAccepted());
        assertEquals(DashBoard.class.getName(), nextStarted(terms).getComponent().getClassName());
    }

    @Test
    public void aMissingTickIsRefusedAndAFailedAcceptShowsTheNetworkView() {
        TermsActivity terms = onboardingTerms();

        // The last box, answer_4, stays unticked; the screen answers with a dialog and sends
        // nothing.
        tick(terms, BOXES.length - 1);
        terms.findViewById(R.id.accept).performClick();
        assertEquals(context.getString(R.string.info_accept_terms), dialogMessage());
        idle();
        assertFalse(termsAcceptedOnServer());

        tick(terms, BOXES.length);
        // With the server stopped, accept fails, the server_nerwork toast appears, the network
        // view is shown and the screen stays open.
        StubServer.stop(); // no connection
        terms.findViewById(R.id.accept).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(context.getString(R.string.server_nerwork), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, terms.findViewById(R.id.network_container).getVisibility());
        assertFalse(terms.isFinishing());
    }

    @Test
    public void termsFromTheDrawerAreReadOnlyAndBackClosesThem() {
        signIn(EMAIL);
        TermsActivity terms = start(TermsActivity.class, fromDrawer(R.id.terms));

        // From the drawer the checkboxes are gone, and logout closes the screen while the session
        // stays stored.
        assertEquals(View.GONE, terms.findViewById(R.id.checkContent).getVisibility());
        terms.findViewById(R.id.logout).performClick();

        assertTrue(terms.isFinishing());
        assertNotNull(storedToken());
    }

    @Test
    public void logoutDuringOnboardingTermsClearsTheSession() {
        TermsActivity terms = onboardingTerms();
        // In onboarding mode logout first asks for confirmation; accepting it clears the token and
        // returns to LoginActivity.
        assertEquals(View.VISIBLE, terms.findViewById(R.id.checkContent).getVisibility());

        terms.findViewById(R.id.logout).performClick();
        assertEquals(context.getString(R.string.log_out_confirm), dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.accept_button).performClick();

        assertNull(storedToken());
        assertEquals(LoginActivity.class.getName(), nextStarted(terms).getComponent().getClassName());
        assertTrue(terms.isFinishing());
    }

    @Test
    public void privacyPolicyShowsItsPageAndBackClosesIt() {
        signIn(EMAIL);
        PrivacyPolicyActivity policy = start(PrivacyPolicyActivity.class, fromDrawer(R.id.privacy_police));

        WebView page = policy.findViewById(R.id.privacyPolicyWebView);
        assertEquals("https://company.example/docs/Aviso_de_Privacidad/", shadowOf(page).getLastLoadedUrl());
        // The back container closes the policy screen.
        policy.findViewById(R.id.back_container_privacy).performClick();
        assertTrue(policy.isFinishing());
    }
}
