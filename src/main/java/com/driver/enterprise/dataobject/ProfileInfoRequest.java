/*
 * Holds a single public driver id field that starts at 0.
 */
package com.driver.enterprise.dataobject;

public class ProfileInfoRequest {
    public int driver_id =0;

}
