/*
 * Write-only request body: setters fill the latitude, longitude, device type and device id, and
 * there are no getters. Unset coordinates stay 0.0 and unset strings stay null.
 */
package com.driver.enterprise.dataobject;

public class DownloadRequestObject {
    double latitude;
    double longitude;
    String deviceType;
    String deviceId;

    public DownloadRequestObject() {
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
