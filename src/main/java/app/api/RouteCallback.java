/*
 * Receives OrderTask's results: the route, the order after its steps change, Message answers, the
 * receipt after finishing, and the recollection status. Failures are split into failure, timeout,
 * server-error, network and general methods, each with a code and message.
 */
package app.api;

import com.driver.enterprise.dataobject.MapRoute;
import com.driver.enterprise.dataobject.Message;
import com.driver.enterprise.dataobject.OrderResponse;
import com.driver.enterprise.dataobject.Receipt;
import com.driver.enterprise.dataobject.StatusRecollectionResponse;

/**
 * Results of OrderTask: route, steps, cancel, finish, rating, recollection status.
 */
public interface RouteCallback {
    void onRoute(MapRoute mapRoute);
    void onOrder(OrderResponse order);
    void onMessage(Message message);
    void onReceipt(Receipt receipt);
    void onMessageReceived(Message message);
    void onStatusRecollection(StatusRecollectionResponse response);
    void onFailure(int code, String message);
    void onTimeout(int code, String message);
    void onServerError(int code, String message);
    void onNetworkError(int code, String message);
    void onError(int code, String message);
}
