/*
 * HTTP status numbers compared against responses; 401 is the standard Unauthorized.
 */
package app.common;

public class StatusCodes {
    public static final int httpUnauthorized = 401;
}
