/*
 * Two constant origin labels exposed as static strings; the class holds no state.
 */
package common;

public class OriginTypes {
    public static final String appOrigin = "com.driver.enterprise";
    public static final String orderOrigin = "admin";
}
