/*
 * Receives OrderRequest's results. Two list methods take ServiceOrders, and orders of the day
 * arrive as a bare list. The orders-of-the-day and search errors, like onWarning, carry only text.
 * The remaining failure methods receive the HTTP code and message.
 */
package app.api;

import com.driver.enterprise.dataobject.Message;
import com.driver.enterprise.dataobject.OrderOfTheDayResponse;
import com.driver.enterprise.dataobject.OrderResponse;
import com.driver.enterprise.dataobject.ServiceOrders;
import java.util.List;

/**
 * Results of OrderRequest: order lists, orders of the day, start and rating.
 */
public interface OrderListCallback {
    void onOrderListUpdated(ServiceOrders orderList);
    void onOrderList(ServiceOrders orderList);
    void onOrdersOfTheDay(List<OrderOfTheDayResponse> orders);
    void onOrder(OrderResponse order);
    void onMessage(Message message);
    void onMessageReceived(Message message);
    void onWarning(String message);
    void onOrdersOfTheDayError(String message);
    void onSearchError(String message);
    void onTimeout(int code, String message);
    void onError(int code, String message);
    void onNetworkError(int code, String message);
    void onFailure(int code, String message);
}
