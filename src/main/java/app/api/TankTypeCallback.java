/*
 * Receives MessageTask's results: tank types, a Token or a Message. Token failures have their own
 * method, separate from the general error and timeout methods, and each carries a code and
 * message.
 */
package app.api;

import com.driver.enterprise.dataobject.Message;
import com.driver.enterprise.dataobject.TankType;
import com.driver.enterprise.dataobject.Token;
import java.util.List;

/**
 * Results of MessageTask (user update).
 */
public interface TankTypeCallback {
    void onTankTypes(List<TankType> tankTypes);
    void onToken(Token token);
    void onMessage(Message message);
    void onTimeout(int code, String message);
    void onError(int code, String message);
    void onTokenError(int code, String message);
}
