/*
 * Receives PasswordPresenter's outcome: the server's Message, or the failing HTTP code and text.
 */
package app.api;

import com.driver.enterprise.dataobject.Message;

/**
 * Results of PasswordPresenter.
 */
public interface MessageResultCallback {
    void onSuccess(Message message);
    void onError(int code, String message);
}
