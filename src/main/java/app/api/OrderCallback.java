/*
 * Receives OrderService's results. Current orders arrive in onServiceOrdersUpdated and pending
 * orders in onServiceOrders. An unauthorized current list reaches onFailure and an unauthorized
 * pending list reaches onTimeout, while other list failures go to the per-list error methods.
 */
package app.api;

import com.driver.enterprise.dataobject.OrderResponse;
import com.driver.enterprise.dataobject.Message;
import com.driver.enterprise.dataobject.ServiceOrders;

/**
 * Results of OrderService for the home screen.
 */
public interface OrderCallback {
    void onServiceOrders(ServiceOrders orders);
    void onServiceOrdersUpdated(ServiceOrders orders);
    void onOrder(OrderResponse order);
    void onResponseMessage(Message response);
    void onError(int code, String message);
    void onFailure(int code, String message);
    void onTimeout(int code, String message);
    void onNetworkError(int code, String message);
    void onCurrentOrdersError(int code, String message);
    void onPendingOrdersError(int code, String message);
}
