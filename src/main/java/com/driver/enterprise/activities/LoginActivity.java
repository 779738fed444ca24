/*
 * Signs a driver in with an email, a password and a company number, and sends the driver to the
 * next screen based on the returned token. The sign-in click validates the fields and builds a
 * UserLogin. It then shows a progress dialog and hands the request to LoginPresenter, which
 * reports back through onLoginSuccess or onError. On each start, the activity also checks location
 * permissions. When they are granted, it reads the last known location and sends a download
 * request through the same presenter, unless the "download_sent" preference equals 1. Otherwise it
 * asks for the permissions and repeats that step in the permission result.
 */
package com.driver.enterprise.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.driver.enterprise.R;
import com.driver.enterprise.dataobject.DownloadRequestObject;
import com.driver.enterprise.dataobject.Token;
import com.driver.enterprise.dataobject.UserLogin;
import com.driver.enterprise.services.ForegroundLocationService;
import app.common.DialogHelper;
import app.common.PreferenceKeys;
import app.common.PrefsHelper;

import data.remote.api.listener.LoginListener;
import data.remote.api.presenter.LoginPresenter;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

public class LoginActivity extends AppActivity implements LoginListener {
    /**
     * The same array is checked in onStart and requested under code 1, and hasPermissions needs
     * every entry granted.
     */
    String[] permissions = new String[]{
            Manifest.permission.SYSTEM_ALERT_WINDOW,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    UserLogin userLogin;
    private String email;
    private String password;
    private String companyNumber;
    private String errorMessage;
    private EditText emailField;
    private EditText passwordField,companyField;
    private Button signInButton;
    private TextView forgotPasswordLink;
    private DialogHelper loadingHelper;
    private LoginPresenter loginPresenter;
    private FusedLocationProviderClient locationClient;

    /**
     * Returns false at the first permission not granted and true otherwise, so a null context, a
     * null array or an empty array all count as granted; with fine location granted but the
     * overlay permission denied, the result is false.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The checks run in a fixed order: empty email, email format, empty password, empty company.
     * Only the first failure sets a message and marks its field, so at most one field shows an
     * error per attempt. The result is true when no message was set.
     */
    private boolean validateInputs() {
        // Clears any message left by an earlier attempt, so an old error cannot fail this one.
        errorMessage = "";
        email = emailField.getText().toString();
        password = passwordField.getText().toString();
        companyNumber = companyField.getText().toString();

        if (email.isEmpty()) {
            errorMessage = getResources().getString(R.string.EmailErrorMessage);
            emailField.setError(errorMessage);
            emailField.setFocusable(true);

        } else if (!loadingHelper.isValidEmail(email)) {
            errorMessage = getResources().getString(R.string.invalid_email);
            emailField.setError(errorMessage);
            emailField.setFocusable(true);

        } else if (password.isEmpty()) {
            errorMessage = getResources().getString(R.string.PasswordErrorMessage);
            passwordField.setError(errorMessage);
            passwordField.setFocusable(true);

        }else if(companyNumber.isEmpty()){
            errorMessage = getString(R.string.company_number_error);
            companyField.setError(errorMessage);
            companyField.setFocusable(true);
        }

        return errorMessage.equalsIgnoreCase("") || errorMessage == null;
    }

    @Override
    public void onLoginSuccess(Token token) {
        loadingHelper.hideProgress();
        Intent intent = null;
        // Only when both flags are true does the driver go straight to the dashboard, and this
        // branch does not store the token.
        if (token.isHasUploadAvatar() && token.isTermsAndConditionsAccepted()) {
            intent = new Intent(this, DashBoard.class);
            startActivity(intent);
        } else {

            // Sets the load flag and stores the token under the access token key before a setup
            // screen opens, so the token outlives this activity.
            token.setLoadData(true);
            PrefsHelper.putObject(this, PreferenceKeys.accessTokenKey, token);

            // The avatar is checked first, so a driver missing both the avatar and the terms
            // acceptance is sent to the profile image screen here, not the terms screen.
            if (!token.isHasUploadAvatar()) {
                intent = new Intent(this, ProfileImageActivity.class);
                startActivity(intent);
            } else if (!token.isTermsAndConditionsAccepted()) {
                intent = new Intent(this, TermsActivity.class);
                startActivity(intent);
            }
        }

        // Runs on every success path, so the login screen is removed from the back stack.
        finish();
    }

    @Override
    public void setupListeners() {
        signInButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                email = emailField.getText().toString();
                password = passwordField.getText().toString();
                companyNumber = companyField.getText().toString();

                // validateInputs reads the three fields again itself, so the values read just
                // above are replaced by the same text.
                if(validateInputs()) {
                    userLogin = new UserLogin();
                    userLogin.setUsername(email);
                    userLogin.setPassword(password);
                    userLogin.setApplicationId(getString(R.string.application_id));
                    // Prefixes the device's ANDROID_ID with "d-"; the download requests below send
                    // the same id with a "c-" prefix.
                    userLogin.setDeviceId("d-" + Settings.Secure
                            .getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                    userLogin.setCompanyPid(companyNumber);

                    // The progress dialog stays until onLoginSuccess or onError hides it.
                    loadingHelper.showProgress(LoginActivity.this, getString(R.string.loading));
                    loginPresenter.login(userLogin);
                }
            }
        });

        forgotPasswordLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
                startActivity(intent);
                overridePendingTransition(R.animator.enter_from_right, R.animator.exit_to_left);
            }
        });
    }

    @Override
    public void initViews() {
        forgotPasswordLink = (TextView) findViewById(R.id.forgotPassword);
        emailField = (EditText) findViewById(R.id.email);
        passwordField = (EditText) findViewById(R.id.password);
        companyField= (EditText) findViewById(R.id.company);
        signInButton = (Button) findViewById(R.id.btnSignIn);
        loadingHelper = new DialogHelper(this);

        // The activity implements LoginListener, which is how the presenter's results reach
        // onLoginSuccess and onError.
        loginPresenter = new LoginPresenter(this, this);
    }


    @Override
    public void onError(String message) {
        loadingHelper.hideProgress();
        // Shows a fixed session error string; the message passed in is not displayed.
        loadingHelper.showToast(this, getString(R.string.error_session), Toast.LENGTH_LONG);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here because onStart, which runs after onCreate, uses it.
        locationClient = LocationServices.getFusedLocationProviderClient(this);

        MultiDex.install(getApplicationContext());
        setContentView(R.layout.login);

        // initViews must come before setupListeners, because the listeners are attached to the
        // views it looks up.
        initViews();
        setupListeners();
        Log.e("LoginActivity", "FCM " + PrefsHelper.getString(this, PreferenceKeys.fcmTokenKey));

        // Stops the foreground location service each time the login screen is created.
        Intent serviceIntent = new Intent(this, ForegroundLocationService.class);
        stopService(serviceIntent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only request code 1 is handled, which is the code onStart uses.
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    locationClient.getLastLocation()
                            .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                                @Override
                                public void onSuccess(Location location) {
                                    // Same rule as in onStart: nothing is sent when the preference
                                    // equals 1, or when no last location is available.
                                    if (PrefsHelper.getInt(LoginActivity.this, "download_sent") != 1) {
                                        if (location != null) {
                                            DownloadRequestObject downloadRequestObject = new DownloadRequestObject();
                                            downloadRequestObject.setLatitude(location.getLatitude());
                                            downloadRequestObject.setLongitude(location.getLongitude());
                                            downloadRequestObject.setDeviceType(getString(R.string.application_id));
                                            downloadRequestObject.setDeviceId("c-" + Settings.Secure.getString(
                                                    getContentResolver(), Settings.Secure.ANDROID_ID));
                                            loginPresenter.sendDownloadRequest(downloadRequestObject);
                                        }
                                    }

                                }
                            });
                }
                break;
            }

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // When every permission is held, the location step runs now; otherwise the request below
        // leads to onRequestPermissionsResult.
        if (hasPermissions(this, permissions)) {
            locationClient.getLastLocation()
                    .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            // Sends at most one request per location callback, and only while
                            // "download_sent" is not 1; a null location, meaning none is cached,
                            // sends nothing.
                            if (PrefsHelper.getInt(LoginActivity.this, "download_sent") != 1) {
                                if (location != null) {
                                    DownloadRequestObject downloadRequestObject = new DownloadRequestObject();
                                    downloadRequestObject.setLatitude(location.getLatitude());
                                    downloadRequestObject.setLongitude(location.getLongitude());
                                    downloadRequestObject.setDeviceType(getString(R.string.application_id));
                                    downloadRequestObject.setDeviceId("c-" + Settings.Secure.getString(
                                            getContentResolver(), Settings.Secure.ANDROID_ID));
                                    loginPresenter.sendDownloadRequest(downloadRequestObject);
                                }
                            }
                        }
                    });
        } else {
            // Code 1 matches the only case handled in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, permissions, 1);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }


}
