/*
 * Receives MessageRequest's user-update results as Message objects, or an HTTP code and message on
 * failure.
 */
package app.api;

import com.driver.enterprise.dataobject.Message;

/**
 * Results of MessageRequest (user update).
 */
public interface OrderMessageCallback {
    void onMessageUpdated(Message message);
    void onMessageReceived(Message message);
    void onError(int code, String message);
}
