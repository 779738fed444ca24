/*
 * Receives a page of notifications, a warning that carries text only, or an error with its HTTP
 * code.
 */
package app.api;

import com.driver.enterprise.dataobject.NotificationList;

/**
 * Results of NotificationRequest.
 */
public interface NotificationCallback {
    void onNotifications(NotificationList notificationList);
    void onWarning(String message);
    void onError(int code, String message);
}
