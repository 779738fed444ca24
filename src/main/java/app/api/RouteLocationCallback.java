/*
 * Adds DirectionsApi's results to the saved-place callbacks. onResponseMessage answers a position
 * update, onRoute a directions request and onOrder a steps save. Every failed directions request
 * arrives as onTimeout.
 */
package app.api;

import com.driver.enterprise.dataobject.MapRoute;
import com.driver.enterprise.dataobject.OrderResponse;
import com.driver.enterprise.dataobject.Message;

/**
 * Results of DirectionsApi and of the saved-places call for the location service and the place picker.
 */
public interface RouteLocationCallback extends LocationCallback {
    void onRoute(MapRoute mapRoute);
    void onOrder(OrderResponse order);
    void onResponseMessage(Message response);
    void onTimeout(int code, String message);
    void onNetworkError(int code, String message);
}
