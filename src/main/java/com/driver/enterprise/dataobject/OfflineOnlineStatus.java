/*
 * Extends Message with an int online_status field and its getter and setter.
 */
package com.driver.enterprise.dataobject;

public class OfflineOnlineStatus  extends Message {

    int online_status;

    public int getOnline_status() {
        return online_status;
    }

    public void setOnline_status(int online_status) {
        this.online_status = online_status;
    }
}
