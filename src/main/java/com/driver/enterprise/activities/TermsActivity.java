/*
 * Shows terms and conditions in a web page and a recycler list, and lets the user accept them by
 * ticking five checkboxes. onCreate sets the layout; setupViews finds the views, builds the
 * adapter, network task and dialog helper, and starts the web page load; setupClickListeners then
 * wires the buttons to those fields. Network results come back through the callback methods:
 * onTerms fills the list, onError shows a network screen or a toast, and onMessageReceived records
 * acceptance in the stored token and moves on to the dashboard. When the screen is opened from
 * navigation, the checkboxes are hidden and the logout button only closes the screen.
 */
package com.driver.enterprise.activities;

import app.common.AppConstants;
import app.common.DialogHelper;
import app.common.PreferenceKeys;
import app.common.PrefsHelper;

import app.adapters.TitleParagraphAdapter;
import app.api.TermsCallback;
import app.api2.NetworkMessageTask;

import androidx.appcompat.app.AlertDialog;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.driver.enterprise.R;
import com.driver.enterprise.dataobject.Item;
import com.driver.enterprise.dataobject.Message;
import com.driver.enterprise.dataobject.Notification;
import com.driver.enterprise.dataobject.Paragraph;
import com.driver.enterprise.dataobject.Term;
import com.driver.enterprise.dataobject.Title;
import com.driver.enterprise.dataobject.Token;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;

public class TermsActivity extends AppActivity implements TermsCallback {
    RecyclerView termsList;
    Token token;
    DialogHelper utility;
    NetworkMessageTask termsPresenter;
    TitleParagraphAdapter termsAdapter;
    LinearLayoutManager layoutManager;
    /**
     * Notification read from the extras. It is forwarded to OrderDetailActivity on open and to
     * DashBoard after acceptance.
     */
    Notification notification = null;
    AlertDialog dialog = null;
    /**
     * Stays null until onTerms runs. onError uses this to tell a first-load failure from a later
     * one.
     */
    List<com.driver.enterprise.dataobject.Item> items = null;
    FrameLayout loadContainer;
    FrameLayout networkContainer;
    LinearLayout logoutButton;
    LinearLayout mainContainer;
    Button acceptButton;
    CheckBox policeCheck;
    CheckBox answer1Check;
    CheckBox answer2Check;
    CheckBox answer3Check;
    CheckBox answer4Check;
    /**
     * Set from the isFromNav extra. It hides the checkboxes and makes the logout button close the
     * screen instead of logging out.
     */
    private boolean fromDrawer;
    private WebView webView;
    private LinearLayout checkContent;

    /**
     * Before any terms have arrived, it replaces both the loading view and the content with the
     * network view. Afterwards it only hides the progress dialog, so the loaded terms stay
     * visible.
     */
    @Override
    public void onError(int code, String message) {
        if (items == null) {
            loadContainer.setVisibility(View.GONE);
            mainContainer.setVisibility(View.GONE);
            networkContainer.setVisibility(View.VISIBLE);
        } else {
            utility.hideProgress();
        }

        // Code 5000 selects the network message resource, and every other code selects the generic
        // server error. The toast is shown in both branches.
        Toast.makeText(this, getString(code == 5000 ? R.string.server_nerwork : R.string.server_error), Toast.LENGTH_LONG).show();
    }

    /**
     * Flattens the terms into one list: a Title for each term, followed by that term's paragraphs.
     * For example, two terms with 2 and 1 paragraphs give 5 items: title, paragraph, paragraph,
     * title, paragraph. Setting items here also changes how onError behaves from then on.
     */
    @Override
    public void onTerms(List<Term> terms) {
        items = new ArrayList<>();
        for (int i = 0; i < terms.size(); i++) {
            Title titleterm = new Title();
            Term term = terms.get(i);
            titleterm.setTitle(term.getTitle());
            items.add(titleterm);
            for (Paragraph paragraph : term.getParagraphs()) {
                items.add(paragraph);
            }
        }
        loadContainer.setVisibility(View.GONE);
        networkContainer.setVisibility(View.GONE);
        mainContainer.setVisibility(View.VISIBLE);
        termsAdapter.addItems(items);
    }

    /**
     * Any message delivered here hides the progress dialog and logs the user out through the
     * helper.
     */
    @Override
    public void onMessage(Message msg) {
        utility.hideProgress();
        utility.logout(this);
    }

    /**
     * Must run after setupViews, since both listeners read fields it assigns.
     */
    void setupClickListeners() {

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acceptance is sent only when all five boxes are ticked. Otherwise an info dialog
                // is shown and no request is made.
                if (policeCheck.isChecked() && answer1Check.isChecked() &&
                        answer2Check.isChecked() && answer3Check.isChecked() &&
                        answer4Check.isChecked()) {

                    JsonObject params = new JsonObject();
                    params.addProperty("termsAccepted", true);
                    // Sends a body of {"termsAccepted": true}, keyed by the user's pid from the
                    // stored token. The progress dialog stays up until a callback hides it.
                    termsPresenter.requestSendChecked(token.getPerson().getUser().getPid(), params);
                    utility.showProgress(TermsActivity.this, getString(R.string.loading));

                } else {
                    utility.showInfoDialog(TermsActivity.this, "", getString(R.string.info_accept_terms));
                }
            }
        });

        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLogoutDialog();
            }
        });
    }

    /**
     * Reads the stored token first, because the network task is built from token.getToken().
     */
    void setupViews() {
        token = readToken(this);
        termsList = (RecyclerView) findViewById(R.id.term_active);
        logoutButton = (LinearLayout) findViewById(R.id.logout);
        Button reloadButton = (Button) findViewById(R.id.reload);
        acceptButton = (Button) findViewById(R.id.accept);
        policeCheck = (CheckBox) findViewById(R.id.police_check);
        answer1Check = (CheckBox) findViewById(R.id.answer_1);
        answer2Check = (CheckBox) findViewById(R.id.answer_2);
        answer3Check = (CheckBox) findViewById(R.id.answer_3);
        answer4Check = (CheckBox) findViewById(R.id.answer_4);
        FrameLayout buttonContainer = (FrameLayout) findViewById(R.id.container_button);
        networkContainer = (FrameLayout) findViewById(R.id.network_container);
        mainContainer = (LinearLayout) findViewById(R.id.main_container);
        loadContainer = (FrameLayout) findViewById(R.id.load_container);
        webView = findViewById(R.id.webViewTerms);
        checkContent = findViewById(R.id.checkContent);
        layoutManager = new LinearLayoutManager(this);
        termsAdapter = new TitleParagraphAdapter();
        termsPresenter = new NetworkMessageTask(this, this, token.getToken());
        utility = new DialogHelper(this);
        layoutManager.setOrientation(LinearLayout.VERTICAL);
        termsList.setLayoutManager(layoutManager);
        termsList.setAdapter(termsAdapter);
        // The loading view is swapped for the main content when the web page finishes, whether or
        // not onTerms has run.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loadContainer.setVisibility(View.GONE);
                networkContainer.setVisibility(View.GONE);
                mainContainer.setVisibility(View.VISIBLE);
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://www.company.example/docs/Terminos-y-Condiciones");
        // Opened from navigation, the terms are read-only and the checkboxes are hidden. An
        // exception while reading the extras is ignored, and every step after the failing one is
        // skipped.
        if (getIntent().getExtras() != null) {
            try {
                this.notification = getIntent().getExtras().getParcelable("NOTIFICATION");
                fromDrawer = getIntent().getBooleanExtra(AppConstants.isFromNav, false);
                if (fromDrawer)
                    checkContent.setVisibility(View.GONE);
                // With a notification in the extras, the order detail screen opens on top right
                // away and leaves this one underneath.
                if (this.notification != null) {
                    Intent intent = new Intent(this, OrderDetailActivity.class);
                    intent.putExtra("NOTIFICATION", this.notification);
                    startActivity(intent);
                    overridePendingTransition(R.animator.enter_from_right, R.animator.exit_to_left);
                }
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * When opened from navigation, logout just closes the screen. Otherwise a confirmation dialog
     * appears, and only its accept button logs out.
     */
    public void showLogoutDialog() {
        if (fromDrawer) {
            finish();
        } else {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(TermsActivity.this);
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_confirmation, null);
            dialogBuilder.setView(dialogView);
            Button acceptButton = dialogView.findViewById(R.id.accept_button);
            Button cancelButton = dialogView.findViewById(R.id.cancel_button);
            TextView titleView = dialogView.findViewById(R.id.title);
            TextView infoView = dialogView.findViewById(R.id.info);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(getText(R.string.app_name));
            infoView.setText(getResources().getString(R.string.log_out_confirm));
            acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dialog is read when the button is clicked, and by then the create call below
                    // has assigned it.
                    dialog.dismiss();
                    utility.logout(TermsActivity.this);
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog = dialogBuilder.create();
            // The transparent window background lets only the inflated layout's own shape show.
            // setCancelable(false) stops the back key and outside taps from dismissing the dialog.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * The layout must be set before setupViews looks up views, and setupViews must run before
     * setupClickListeners uses the fields it fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        setupViews();
        setupClickListeners();
    }

    /**
     * Marks the terms as accepted in the token and saves the token under the access token key
     * before leaving. finish keeps back navigation from returning to this screen.
     */
    @Override
    public void onMessageReceived(Message msg) {
        utility.hideProgress();
        this.token.setTermsAndConditionsAccepted(true);
        PrefsHelper.putObject(this, PreferenceKeys.accessTokenKey, this.token);
        Intent intent = new Intent(this, DashBoard.class);
        if (this.notification != null) {
            intent.putExtra("NOTIFICATION", this.notification);
        }
        startActivity(intent);
        finish();
    }
}
