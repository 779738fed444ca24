/*
 * Holds two fixed int constants, resourceA and resourceB.
 */
package app.device;

public final class ResourceIdsB {
    public static final int resourceA = 2131427550;
    public static final int resourceB = 2131427551;
}
