/*
 * Receives the terms as a list, Message answers, or the failing HTTP code and message.
 */
package app.api;

import com.driver.enterprise.dataobject.Message;
import com.driver.enterprise.dataobject.Term;
import java.util.List;

/**
 * Results of NetworkMessageTask (terms accepted).
 */
public interface TermsCallback {
    void onTerms(List<Term> terms);
    void onMessage(Message message);
    void onMessageReceived(Message message);
    void onError(int code, String message);
}
