/*
 * Public-field payload for a password change, defaulting to id 0 and empty strings.
 */
package com.driver.enterprise.dataobject;

public class ChangePasswordRequest {
    public int id = 0;
    public String new_password = "";
    public String currentpassword = "";
}
