/*
 * Holds four fixed int constants, resourceA to resourceD.
 */
package app.device;

public final class ResourceIdsA {
    public static final int resourceA = 2131034721;
    public static final int resourceB = 2131034722;
    public static final int resourceC = 2131034725;
    public static final int resourceD = 2131034726;
}
