/*
 * Carries the device's push-messaging token, the device id and a send flag, parceled as a string,
 * one byte and a string. The Parcel constructor reads them in that order. The fields are public,
 * so callers can set them directly or through the setters with the same effect.
 */
package com.driver.enterprise.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * Holds the driver's FCM token
 */
public class TokenFcm implements Parcelable {

    /**
     * Default constructor
     */
    public TokenFcm() {
    }

    /**
     * Constructor
     *
     * @param in the serialized data
     */
    protected TokenFcm(Parcel in) {
        token = in.readString();
        // The send flag is one byte, 1 for true and 0 for false, placed between the two strings.
        // Moving it in only one of the two methods would misalign deviceId on read.
        send = in.readByte() != 0;
        deviceId = in.readString();
    }

    /**
     *  Creator
     */
    public static final Parcelable.Creator<TokenFcm> CREATOR = new Parcelable.Creator<TokenFcm>() {
        @Override
        public TokenFcm createFromParcel(Parcel in) {
            return new TokenFcm(in);
        }

        @Override
        public TokenFcm[] newArray(int size) {
            return new TokenFcm[size];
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
        dest.writeString(token);
        dest.writeByte((byte) (send ? 1 : 0));
        dest.writeString(deviceId);
    }

    /**
     * Fields.
     */
    public String token;
    public boolean send;
    public String deviceId;


    public String getDeviceId() {
        return deviceId;
    }

    public String getToken() {
        return token;
    }

    public boolean isSend() {
        return send;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSend(boolean send) {
        this.send = send;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
