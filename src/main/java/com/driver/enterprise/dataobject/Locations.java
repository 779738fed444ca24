/*
 * Describes one location: an _id, name, description, code and coordinates. Every field except _id
 * has a setter; _id has only a getter, so it keeps whatever value was assigned outside these
 * methods, or null.
 */
package com.driver.enterprise.dataobject;

public class Locations {
    String _id;
    String name;
    String description;
    String code;
    /**
     * These are primitive doubles, so a location without coordinates reads as 0.0, 0.0 rather than
     * null.
     */
    double latitude;
    double longitude;

    public Locations() {
    }

    public String get_id() {
        return _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
