package app.common;

public class RequestCodes {
    public static final int requestCodeA = 101;
    public static final int requestCodeB = 102;
    public static final int requestCodeD = 104;
    public static final int requestCodeE = 105;
    public static final int requestCodeF = 106;
    public static final int requestCodeG = 107;
    public static final int requestCodeH = 108;
    public static final int requestCodeI = 109;
    public static final int requestCodeJ = 110;
    public static final int requestCodeK = 111;
    public static final int requestCodeL = 112;
    public static final int requestCodeM = 113;
    public static final int requestCodeN = 114;
    public static final int requestCodeQ = 117;
    public static final int requestCodeR = 118;
    public static final int requestCodeS = 119;
    public static final int success = requestCodeE;
    public static final int CANCEL_ORDER = 150;
}
