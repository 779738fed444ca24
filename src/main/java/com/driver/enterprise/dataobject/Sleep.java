/*
 * Holds one availability flag, which can only be written, through its setter.
 */
package com.driver.enterprise.dataobject;

public class Sleep {
    boolean available;

    public Sleep() {
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }
}
