/*
 * Holds a single error_message string, read through its getter only.
 */
package com.driver.enterprise.dataobject;

public class ErrorMessage {
    String error_message;

    public ErrorMessage() {
    }

    public String getError_message() {
        return error_message;
    }
}
