/*
 * Receives PersonRequest's Person, or the failing HTTP code and message.
 */
package app.api;

import com.driver.enterprise.dataobject.Person;

/**
 * Results of PersonRequest.
 */
public interface PersonCallback {
    void onPerson(Person person);
    void onError(int code, String message);
}
