/*
 * Carries a Firebase token, a session pid and a device id, all strings, and parcels them in that
 * order. The Parcel constructor reads them back in the same order.
 */
package com.driver.enterprise.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * Holds the driver's FCM token
 */
public class TokenFcmSend implements Parcelable {
    /**
     * Default constructor
     */
    public TokenFcmSend() {
    }

    /**
     * Constructor
     *
     * @param in the serialized data
     */
    protected TokenFcmSend(Parcel in) {
        // All three values are Strings, so a mismatch between read and write order would not fail.
        // It would silently put, for example, the device id into firebaseToken.
        firebaseToken = in.readString();
        sessionPid = in.readString();
        deviceId = in.readString();
    }

    /**
     *  Creator
     */
    public static final Creator<TokenFcmSend> CREATOR = new Creator<TokenFcmSend>() {
        @Override
        public TokenFcmSend createFromParcel(Parcel in) {
            return new TokenFcmSend(in);
        }

        @Override
        public TokenFcmSend[] newArray(int size) {
            return new TokenFcmSend[size];
        }
    };

    /**
     *  Parcelable methods
     * @return int
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     *  Parcelable methods
     * @param dest android.os.Parcel
     * @param flags int
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are written as null markers and come back as null.
        dest.writeString(firebaseToken);
        dest.writeString(sessionPid);
        dest.writeString(deviceId);
    }

    /**
     * Fields.
     */
    public String firebaseToken;
    public String sessionPid;
    public String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    public String getFirebaseToken() {
        return firebaseToken;
    }

    public String getSessionPid() {
        return sessionPid;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFirebaseToken(String firebaseToken) {
        this.firebaseToken = firebaseToken;
    }

    public void setSessionPid(String sessionPid) {
        this.sessionPid = sessionPid;
    }

}
