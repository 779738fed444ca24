/*
 * Success methods receive the server's Message; error methods receive the HTTP code and text. A
 * failed push-token call arrives only as showToast.
 */
package app.driver.core.callbacks;

import com.driver.enterprise.dataobject.Message;

/**
 * Results of DriverApiService for the dashboard.
 */
public interface DashBoardCallbacks {
    void onFcmTokenSent(Message message);
    void showToast(String information);
    void onLogoutSucceeded(Message message);
    void onAvailabilityUpdated(Message responseMessage);
    void onLogoutError(int code, String message);
    void onAvailabilityError(int code, String message);
}
