/*
 * Callback pair for a login attempt: the token on success, otherwise an error message.
 */
package data.remote.api.listener;

import com.driver.enterprise.dataobject.Token;

/**
 * Results of LoginPresenter.
 */
public interface LoginListener {
    void onLoginSuccess(Token token);
    void onError(String message);
}
