/*
 * Holds refundAction as one shared string constant for callers.
 */
package app.common;

public class ApiKeys {
    public static final String refundAction = "refund";
}
