/*
 * Base activity for the app's screens. It reads the stored access token and user detail from
 * preferences through `PrefsHelper`, and offers empty `initViews` and `setupListeners` hooks for
 * subclasses. It also removes the window title in `onCreate`, before any subclass sets its
 * content.
 */
package com.driver.enterprise.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import app.common.PreferenceKeys;
import app.common.PrefsHelper;

import com.driver.enterprise.dataobject.Setting;
import com.driver.enterprise.dataobject.Token;
import com.driver.enterprise.dataobject.UserDetail;

public class AppActivity extends AppCompatActivity {

    /**
     * Empty hook. Subclasses override it and call it after their views exist.
     */
    public void setupListeners() {

    }

    /**
     * An exception thrown while reading the token turns into null. Otherwise the object read from
     * preferences is returned as is.
     */
    public Token readToken(Context context) {
        Token token = null;
        try {
            token = PrefsHelper.getObject(this, PreferenceKeys.accessTokenKey, Token.class);
        }catch (Exception e){
            return null;
        }

        return token;
    }

    /**
     * There is no exception handling here, so a failing read propagates to the caller.
     */
    public UserDetail readUserDetail(Context context) {
        return PrefsHelper.getObject(this, PreferenceKeys.userKey, UserDetail.class);
    }

    public void initViews() {
    }

    /**
     * Returns true only when a token is read and reports itself available. A null token makes
     * `isAvailable` throw, and that exception, like any other, yields false.
     */
    public boolean hasValidToken() {
        boolean hasToken = false;
        try {
            Token t = PrefsHelper.getObject(this, PreferenceKeys.accessTokenKey, Token.class);
            hasToken = t.isAvailable();
        }catch (Exception e){
            return false;
        }

        return hasToken;
    }

    /**
     * Checks only that a token object was read. Unlike `hasValidToken`, it does not ask whether
     * the token is available.
     */
    public boolean hasToken(Context context) {
        Token accessToken = readToken(context);
        return (accessToken != null);
    }

    /**
     * Overwrites the stored setting with a fresh `Setting` whose driver flag is false. Any other
     * fields of the previous setting are replaced, and a failing write is ignored.
     */
    public void markClientMode(Context context) {
        try {
            Setting s = new Setting();
            s.setOnDriver(false);
            PrefsHelper.putObject(this, PreferenceKeys.settingKey, s);
        }catch (Exception e){

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // `requestWindowFeature` must run before content is set. Subclasses call `setContentView`
        // only after `super.onCreate`, so this order holds for them.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
