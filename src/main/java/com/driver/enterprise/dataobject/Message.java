/*
 * Response holder with a message text, an int status and a Boolean error flag, each exposed by a
 * getter.
 */
package com.driver.enterprise.dataobject;

public class Message {

    public Boolean error_message;
    public String message;
    public int status;

    public Boolean error_message() {
        return error_message;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }
}
