/*
 * Lower-case product type names; DialogHelper lower-cases an order's product type before comparing
 * it with gasType.
 */
package app.common;

public class ApiConfig {
    public static final String gasType = "gas";
    public static final String waterType = "water";
    public static final String prefilledType = "prefilled";
    public static final String carboyType = "carboy";
    public static final String truckType = "truck";
    public static final String edibleType = "edible";
    public static final String programmedType = "programmed";
}
