/*
 * Location-update pairs of interval (ms) and distance (m). DriverMapActivity sends medium/route
 * while on route and long/short after it.
 */
package app.common;

public class LimitConstants {
    public static final int longIntervalMs = 60000;
    public static final int mediumIntervalMs = 15000;
    public static final int shortDistanceMeters = 30;
    public static final int routeDistanceMeters = 10;
}
