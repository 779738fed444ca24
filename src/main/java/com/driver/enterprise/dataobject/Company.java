/*
 * Parcelable company model holding identity strings, a rating, a showRoute switch, two Integer
 * location-update settings and four Boolean flags. Only the first eight fields go through
 * writeToParcel and the Parcel constructor, in matching order. generateQr, cancelDriver, QRDriver
 * and dayRoutingDrivers are set only through setters, so they read back null on a copy rebuilt
 * from a Parcel. The two Integer settings travel as Serializable values, so a null keeps its null
 * through the trip.
 */
package com.driver.enterprise.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

public class Company implements Parcelable {
    public static final Creator<Company> CREATOR = new Creator<Company>() {
        @Override
        public Company createFromParcel(Parcel in) {
            return new Company(in);
        }

        @Override
        public Company[] newArray(int size) {
            return new Company[size];
        }
    };
    String pid;
    String name;
    String email;
    String type;
    double rating;
    /**
     * Primitive boolean, false by default; its accessor is isShowRoute rather than a get form.
     */
    private boolean showRoute;
    private Integer timeUpdateLocationApp;
    private Integer distanceUpdateLocationApp;
    /**
     * These four nullable flags are not parceled, so a null can mean never set or a copy rebuilt
     * from a Parcel.
     */
    private Boolean generateQr;
    private Boolean cancelDriver;
    private Boolean QRDriver;
    private Boolean dayRoutingDrivers;

    public Company() {

    }

    protected Company(Parcel in) {
        pid = in.readString();
        name = in.readString();
        email = in.readString();
        type = in.readString();
        rating = in.readDouble();
        // writeValue boxes the primitive showRoute, so the value read here is never null and the
        // unboxing cast back to boolean holds.
        showRoute = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // readSerializable returns whatever writeSerializable stored, including null, so an unset
        // interval stays null instead of becoming 0.
        timeUpdateLocationApp = (Integer) in.readSerializable();
        distanceUpdateLocationApp = (Integer) in.readSerializable();
    }

    public Boolean getCancelDriver() {
        return cancelDriver;
    }

    public Boolean getDayRoutingDrivers() {
        return dayRoutingDrivers;
    }

    public Integer getDistanceUpdateLocationApp() {
        return distanceUpdateLocationApp;
    }

    public String getEmail() {
        return email;
    }

    public Boolean getGenerateQr() {
        return generateQr;
    }

    public String getName() {
        return name;
    }

    public String getPid() {
        return pid;
    }

    public Boolean getQRDriver() {
        return QRDriver;
    }

    public double getRating() {
        return rating;
    }

    public Integer getTimeUpdateLocationApp() {
        return timeUpdateLocationApp;
    }

    public String getType() {
        return type;
    }

    public boolean isShowRoute() {
        return showRoute;
    }

    public void setCancelDriver(Boolean cancelDriver) {
        this.cancelDriver = cancelDriver;
    }

    public void setDayRoutingDrivers(Boolean dayRoutingDrivers) {
        this.dayRoutingDrivers = dayRoutingDrivers;
    }

    public void setDistanceUpdateLocationApp(Integer distanceUpdateLocationApp) {
        this.distanceUpdateLocationApp = distanceUpdateLocationApp;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGenerateQr(Boolean generateQr) {
        this.generateQr = generateQr;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setQRDriver(Boolean QRDriver) {
        this.QRDriver = QRDriver;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public void setShowRoute(boolean showRoute) {
        this.showRoute = showRoute;
    }

    public void setTimeUpdateLocationApp(Integer timeUpdateLocationApp) {
        this.timeUpdateLocationApp = timeUpdateLocationApp;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        // Zero, since no file descriptors are among the parceled fields.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pid);
        dest.writeString(name);
        dest.writeString(email);
        dest.writeString(type);
        dest.writeDouble(rating);
        dest.writeValue(showRoute);
        dest.writeSerializable(timeUpdateLocationApp);
        dest.writeSerializable(distanceUpdateLocationApp);
    }
}
