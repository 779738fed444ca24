/*
 * Drives the login screen. onCreate inflates the layout, wires the buttons, stops the foreground
 * location service and subscribes to two LiveData streams of the ViewModel. A click asks the
 * ViewModel to validate. A Valid result makes the validation observer build a LoginRequest and
 * call sendLogin, and the LoginOutcome values that follow drive the progress dialog and an error
 * toast, or on Success store the credentials and open DashBoard. The ViewModel is resolved lazily
 * through ViewModelLazy and three provider classes from this package.
 */
package com.driver.enterprise.login.presentation.view;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import androidx.lifecycle.ViewModelLazy;

import app.common.DialogHelper;
import app.common.PrefsHelper;
import app.common.PreferenceKeys;
import app.binding.LoginBinding;

import com.driver.enterprise.R;
import com.driver.enterprise.activities.DashBoard;
import com.driver.enterprise.activities.ForgetPasswordActivity;
import com.driver.enterprise.login.data.repository.LoginRequest;
import com.driver.enterprise.login.presentation.viewmodel.LoginViewModel;
import com.driver.enterprise.services.ForegroundLocationService;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import login.LoginOutcome;
import login.LoginState;

import androidx.multidex.MultiDex;

public final class LoginActivity extends HiltActivityBase {
    private LoginBinding binding;
    private DialogHelper loader;
    /**
     * Resolved on the first getValue from the activity's ViewModelStore and the Hilt-wrapped
     * factory; the null producer means the default creation extras are used.
     */
    private final Lazy viewModel = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(LoginViewModel.class), new ViewModelStoreProvider(this), new ViewModelFactoryProvider(this), new CreationExtrasProvider(null, this));



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate has to come first because it dispatches the context-available callback
        // that injects this activity.
        super.onCreate(savedInstanceState);
        binding = LoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        MultiDex.install(getApplicationContext());
        // Created before the observers attach, so showLoginState normally finds it non-null.
        loader = new DialogHelper(this);
        setupListeners();
        // Runs every time the screen is created; if the service is not running, stopService has no
        // effect.
        stopService(new Intent(this, ForegroundLocationService.class));

        // Both observers follow this activity's lifecycle, so they get updates only while it is at
        // least started and are removed when it is destroyed.
        getViewModel().getValidationState().observe(this, state -> {
            showValidationError(state);
        });

        getViewModel().getLoginState().observe(this, it -> {
            showLoginState(it);
        });

    }

    @Override
    public void setupListeners() {
        // A click only validates. The actual submission happens later, and only when the
        // validation observer reports Valid.
        binding.loginButton.setOnClickListener(view -> {
            getViewModel().validateInput(
                    binding.emailField.getText().toString(),
                    binding.passwordField.getText().toString(),
                    binding.companyField.getText().toString()
            );
        });

        binding.forgotPasswordText.setOnClickListener(view -> {
            Intent intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
            startActivity(intent);
            overridePendingTransition(R.animator.enter_from_right, R.animator.exit_to_left);
        });
    }

    private void submitLogin() {
        // Prefixes the ANDROID_ID with d-, so abc123 becomes d-abc123, and a null id would give
        // d-null.
        String deviceId = Intrinsics.stringPlus("d-", Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID));
        String applicationId = getString(R.string.application_id);
        // The field texts are read again here rather than taken from validateInput, so the request
        // carries whatever the fields hold when Valid arrives; the company comes last here, unlike
        // in validateInput.
        LoginRequest submitLoginReq = new LoginRequest(
                binding.emailField.getText().toString(),
                binding.passwordField.getText().toString(),
                deviceId,
                applicationId,
                binding.companyField.getText().toString()
        );

        getViewModel().sendLogin(submitLoginReq);
    }

    // Shows the validation error on the offending field; a valid form is submitted.
    private void showValidationError(LoginState state) {
        // Only Valid leads to submitLogin. Every other state sets an error on one field and
        // moves focus there; the null left by a sent login does nothing.
        if(Intrinsics.areEqual(state,LoginState.EmptyCompany.INSTANCE)){
            binding.companyField.setError(getString(R.string.company_number_error));
            binding.companyField.requestFocus();
        }else if(Intrinsics.areEqual(state,LoginState.InvalidEmail.INSTANCE)){
            binding.emailField.setError(getString(R.string.EmailErrorMessage));
            binding.emailField.requestFocus();
        }else if(Intrinsics.areEqual(state,LoginState.EmptyPassword.INSTANCE)){
            binding.passwordField.setError(getString(R.string.PasswordErrorMessage));
            binding.passwordField.requestFocus();
        }else if(Intrinsics.areEqual(state,LoginState.Valid.INSTANCE)){
            submitLogin();
        }
    }

    /**
     * Singleton outcomes are compared by equality, while Success is matched by type because it
     * carries the login entity.
     */
    private void showLoginState(LoginOutcome outcome){
        if (Intrinsics.areEqual(outcome,LoginOutcome.Rejected.INSTANCE)) {
            if (loader != null) {
                loader.showToast(this, getString(R.string.error_session), Toast.LENGTH_LONG);
            }
        } else if (Intrinsics.areEqual(outcome,LoginOutcome.Loading.INSTANCE)) {
            if (loader != null) {
                loader.showProgress(this, getString(R.string.loading));
            }
        } else if (Intrinsics.areEqual(outcome,LoginOutcome.Finished.INSTANCE)) {
            if (loader != null) {
                loader.hideProgress();
            }
        } else if (outcome instanceof LoginOutcome.Success) {
            PrefsHelper.putString(this, PreferenceKeys.companyPidKey, binding.companyField.getText().toString());
            PrefsHelper.putObject(this, PreferenceKeys.accessTokenKey, ((LoginOutcome.Success) outcome).getLoginEntity());
            Intent intent = new Intent(this, DashBoard.class);
            startActivity(intent);
            // finish removes the login screen, so Back from DashBoard does not return to it.
            finish();
        }
    }

    /**
     * The raw Lazy needs a cast; the first call creates or fetches the ViewModel.
     */
    private LoginViewModel getViewModel() {
        return (LoginViewModel) viewModel.getValue();
    }
}
