/*
 * Holds int constants: valueA to valueD run 0 to 3, valueE to valueI run 0 to 4, and valueJ is 0.
 * These match the lengths 4, 5 and 1 of the three arrays.
 */
package app.device;

public final class AttrIds {
    public static final int valueA = 0;
    public static final int valueB = 1;
    public static final int valueC = 2;
    public static final int valueD = 3;
    public static final int valueE = 0;
    public static final int valueF = 1;
    public static final int valueG = 2;
    public static final int valueH = 3;
    public static final int valueI = 4;
    public static final int valueJ = 0;
    /**
     * The array references are final, but any code can still change their elements.
     */
    public static final int[] attrsGroupA = new int[]{2130903870, 2130903871, 2130903873, 2130903876};
    public static final int[] attrsGroupB = new int[]{2130903872, 2130903874, 2130903877, 2130903878, 2130903879};
    public static final int[] attrsGroupC = new int[]{2130903875};
}
