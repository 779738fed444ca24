/*
 * Mutable request holder pairing a device session id with a token id; both stay null until their
 * setters run, since the no-argument constructor sets nothing.
 */
package com.driver.enterprise.dataobject;

public class AddCardRequest {
    private String device_session_id;
    private String token_id;

    public AddCardRequest() {
    }

    public String getDevice_session_id() {
        return device_session_id;
    }

    public String getToken_id() {
        return token_id;
    }

    public void setDevice_session_id(String device_session_id) {
        this.device_session_id = device_session_id;
    }

    public void setToken_id(String token_id) {
        this.token_id = token_id;
    }
}
