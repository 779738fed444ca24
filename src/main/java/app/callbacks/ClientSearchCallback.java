/*
 * Receives a loaded ClientList through one method, and a failure code with its message through the
 * other.
 */
package app.callbacks;

import com.driver.enterprise.dataobject.ClientList;

/**
 * Results of ClientManager (client search).
 */
public interface ClientSearchCallback {
    void onClientsLoaded(ClientList clientList);
    void onFailure(int code, String message);
}
