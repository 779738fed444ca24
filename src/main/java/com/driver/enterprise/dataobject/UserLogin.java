/*
 * Holds login credentials together with a device id and an application id as a plain mutable
 * object with no validation. username, password, deviceId and applicationId are public and can be
 * set directly or through their setters, while companyPid is private and reachable only through
 * getCompanyPid and setCompanyPid.
 */
package com.driver.enterprise.dataobject;

public class UserLogin {
    public String username;

    public String password;

    private String companyPid;

    public String deviceId;

    public String applicationId;


    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUsername() {
        return this.username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCompanyPid() {
        return companyPid;
    }

    public void setCompanyPid(String companyPid) {
        this.companyPid = companyPid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }
}
