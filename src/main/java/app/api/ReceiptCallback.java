/*
 * Receives OrderActionRequest's results. Successes come by kind: the opened order, the accepted
 * order, a plain order, the receipt after finishing, and several Message-taking methods. Failures
 * are spread over many named methods, each taking a code and message, so an implementer can handle
 * every named case on its own.
 */
package app.api;

import com.driver.enterprise.dataobject.Message;
import com.driver.enterprise.dataobject.OrderResponse;
import com.driver.enterprise.dataobject.Receipt;

/**
 * Results of OrderActionRequest: order detail, accept, decline, cancel, start, finish, rating, delivery status.
 */
public interface ReceiptCallback {
    void onOrderOpened(OrderResponse order);
    void onOrderAccepted(OrderResponse order);
    void onOrder(OrderResponse order);
    void onResponseMessage(Message response);
    void onReceipt(Receipt receipt);
    void onMessage(Message message);
    void onMessageReceived(Message message);
    void onMessageUpdated(Message message);
    void onError(int code, String message);
    void onUnauthorized(int code, String message);
    void onTimeout(int code, String message);
    void onCancelled(int code, String message);
    void onFailure(int code, String message);
    void onServerError(int code, String message);
    void onNotFound(int code, String message);
    void onNetworkError(int code, String message);
    void onConflict(int code, String message);
}
