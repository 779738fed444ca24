/*
 * Holds three fixed int constants, resourceA to resourceC.
 */
package app.device;

public final class ResourceIdsD {
    public static final int resourceA = 2131755658;
    public static final int resourceB = 2131755659;
    public static final int resourceC = 2131755660;
}
