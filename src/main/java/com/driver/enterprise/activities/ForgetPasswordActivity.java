/*
 * Collects an email, checks it and sends the reset request through RegistrationRequest, which
 * answers through TokenCallback. onCreate must run initViews before setupListeners, because the
 * listeners use emailField, backContainer, helper and presenter. The progress dialog opened on
 * submit is closed by onSuccess, which also leaves the screen, or by onFailure, which shows the
 * server's message. Leaving by success and leaving by back use the same slide animation.
 */
package com.driver.enterprise.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import app.api.TokenCallback;
import app.api2.RegistrationRequest;
import app.binding.SignInFormBinding;
import app.common.DialogHelper;

import com.driver.enterprise.R;

/**
 * Asks for the account's email and sends the password reset request. Opened from the login
 * screens; a sent request closes it, back to the login.
 */
public class ForgetPasswordActivity extends AppActivity implements TokenCallback {

    private SignInFormBinding binding;
    private EditText emailField;
    private LinearLayout backContainer;
    private DialogHelper helper;
    private RegistrationRequest presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_forget_password);
        initViews();
        setupListeners();
    }

    @Override
    public void initViews() {
        // Only the submit button is reached through the binding; the other views come from
        // findViewById on the same layout.
        emailField = findViewById(R.id.email);
        backContainer = findViewById(R.id.back_container);
        helper = new DialogHelper(this);
        presenter = new RegistrationRequest(this, this);
    }

    @Override
    public void setupListeners() {
        binding.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so input made only of spaces counts as empty.
                String email = emailField.getText().toString().trim();
                // Emptiness is checked before format, so a blank field gets the missing-email
                // message rather than the invalid one.
                if (email.isEmpty()) {
                    emailField.setError(getString(R.string.EmailErrorMessage));
                    emailField.requestFocus();
                } else if (!helper.isValidEmail(email)) {
                    emailField.setError(getString(R.string.invalid_email));
                    emailField.requestFocus();
                } else {
                    // The dialog stays open until onSuccess or onFailure runs.
                    helper.showProgress(ForgetPasswordActivity.this, getString(R.string.sending));
                    presenter.forgotPassword(email);
                }
            }
        });

        backContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The request was taken; the presenter has already shown info_forgot_password.
     */
    @Override
    public void onSuccess(int code) {
        helper.hideProgress();
        finish();
        overridePendingTransition(R.animator.enter_from_left, R.animator.exit_to_right);
    }

    @Override
    public void onFailure(String message) {
        helper.hideProgress();
        // The concatenation turns a null message into the text null instead of passing null to
        // showToast.
        helper.showToast(this, "" + message, Toast.LENGTH_LONG);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition is set after super so that leaving by back slides the same way as leaving
        // after a sent request.
        overridePendingTransition(R.animator.enter_from_left, R.animator.exit_to_right);
    }
}
