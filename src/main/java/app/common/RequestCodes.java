/*
 * Integer tags that tell one network answer from another inside a shared onResponse; they only
 * have to differ among the calls that one callback receives. success is not a value of its own but
 * the same 105 as updateProfileCode, so a check for either matches both. CANCEL_ORDER (150) is
 * separate from cancelOrderCode (108), and DriverApiService's literal 160 to 163 lie outside these
 * values.
 */
package app.common;

/**
 * Codes that travel with a call through NetworkTask back to the presenter's onResponse. A code sent
 * with one call only is named for it; a lettered code goes with different calls in different
 * presenters, or is only checked for.
 */
public class RequestCodes {
    public static final int requestCodeA = 101;
    public static final int requestCodeB = 102;
    public static final int startOrderCode = 104;
    public static final int updateProfileCode = 105;
    public static final int requestCodeF = 106;
    public static final int declineOrderCode = 107;
    public static final int cancelOrderCode = 108;
    public static final int requestCodeI = 109;
    public static final int requestCodeJ = 110;
    public static final int requestCodeK = 111;
    public static final int orderListCode = 112;
    public static final int orderStepsCode = 113;
    public static final int mapRouteCode = 114;
    public static final int ordersOfTheDayCode = 117;
    public static final int productsCode = 118;
    public static final int requestCodeS = 119;
    public static final int success = updateProfileCode;
    public static final int CANCEL_ORDER = 150;
}
