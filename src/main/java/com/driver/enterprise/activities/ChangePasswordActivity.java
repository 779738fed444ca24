/*
 * Screen for setting a new password, entered twice. A save click validates both fields and shows
 * progress. It then posts a JSON body with the password to `PasswordPresenter` for a user pid.
 * Success closes the screen with a toast, and an error hides progress and shows the message. The
 * pid comes from a "person" parcelable extra when present, otherwise from the person in the stored
 * token.
 */
package com.driver.enterprise.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import app.api.MessageResultCallback;
import app.api2.PasswordPresenter;
import app.common.DialogHelper;
import com.google.gson.JsonObject;

import com.driver.enterprise.R;
import com.driver.enterprise.dataobject.Message;
import com.driver.enterprise.dataobject.Person;

public class ChangePasswordActivity extends AppActivity implements MessageResultCallback {
    PasswordPresenter passwordPresenter;
    Button saveButton;
    private EditText passwordInput;
    private EditText repeatPasswordInput;

    private LinearLayout backContainer;

    private String newPassword = "";
    private String repeatPassword = "";
    private String errorMessage;

    private DialogHelper utilityObj;

    /**
     * Set from the "person" intent extra in `initViews`, and null when that extra is absent.
     */
    Person person = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);
        initViews();
        setupListeners();
    }

    private boolean validatePasswords() {

        // Reset on each call so an error from an earlier attempt does not block a corrected one.
        errorMessage = "";

        newPassword = passwordInput.getText().toString();
        repeatPassword = repeatPasswordInput.getText().toString();

        String newPasswordError = getResources().getString(R.string.new_password_error);
        String repeatPasswordError = getResources().getString(R.string.new_repeat_password_error);

        // The new password is checked before the repeat, and at most one error is set. For
        // example, an empty first field gives the new-password error. "abc" with "abd" gives the
        // repeat error, and "abc" with "abc" passes.
        if (newPassword.isEmpty()) {
            errorMessage = newPasswordError;
            passwordInput.setError(errorMessage);
        } else if (repeatPassword.isEmpty() || (!repeatPassword.equals(newPassword))) {
            errorMessage = repeatPasswordError;
            repeatPasswordInput.setError(errorMessage);
        }

        // True only when neither branch above set an error message.
        return errorMessage.equalsIgnoreCase("") || errorMessage == null;
    }

    @Override
    public void onSuccess(Message result) {
        utilityObj.hideProgress();
        utilityObj.showToast(this, getString(R.string.successful_change), Toast.LENGTH_LONG);
        finish();
    }

    @Override
    public void setupListeners() {
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (validatePasswords()) {
                    // Progress is shown before the request and hidden again in `onSuccess` or
                    // `onError`.
                    utilityObj.showProgress(ChangePasswordActivity.this, getString(R.string.loading));
                    JsonObject params = new JsonObject();

                    // The request body holds a single "password" property.
                    params.addProperty("password", newPassword);
                    // A person passed in the intent takes priority over the one stored with the
                    // token.
                    String personId = (person != null ? person.getUser() : readToken(ChangePasswordActivity.this).getPerson().getUser()).getPid();
                    passwordPresenter.changePassword(personId, params);
                }
            }
        });

        backContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initViews() {

        Intent intent = getIntent();
        passwordInput = findViewById(R.id.password);
        repeatPasswordInput = findViewById(R.id.new_password);
        saveButton = findViewById(R.id.btnSave);

        backContainer = findViewById(R.id.back_container);

        utilityObj = new DialogHelper(this);

        // The "person" extra is read here and used later when choosing the pid in the save
        // handler.
        person = intent.getParcelableExtra("person");
        // Asks for read-storage permission with request code 34.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                34);

        // The presenter reports back to this activity through `onSuccess` and `onError`, and uses
        // the stored token string.
        passwordPresenter = new PasswordPresenter(this, this,
                readToken(this).getToken());


    }

    @Override
    public void onError(int code, String message) {
        utilityObj.hideProgress();
        // Concatenating with "" turns a null message into the text "null" instead of throwing.
        utilityObj.showToast(this, "" + message, Toast.LENGTH_LONG);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
