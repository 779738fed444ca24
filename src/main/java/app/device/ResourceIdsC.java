/*
 * Holds the raw resource that BeepVibrator opens as its beep.
 */
package app.device;

public final class ResourceIdsC {
    public static final int resourceA = 2131689477;
}
