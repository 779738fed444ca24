/*
 * Shared constants for intent extras, stored keys, notification types and actions, order statuses,
 * service kinds and payment methods. Some names are aliases that reference another constant and so
 * always share its value. Others repeat a literal separately and match only as long as both stay
 * unchanged.
 */
package app.common;

public class AppConstants {
    /**
     * The HTTP Unauthorized status, comparable with the code that ResponseCallback.onResponse
     * delivers.
     */
    public static final int unauthorizedCode = 401;
    /**
     * PasswordPresenter sends this as the onError code when there is no network. ResponseCallback
     * reports the same code for a failed connection, so a listener sees both cases as one.
     */
    public static final int defaultTimeout = 5000;

    public static final String orderValue = "ORDER";
    public static final String detailValue = "DETAIL";
    /**
     * Alias of orderValue, so both read "ORDER".
     */
    public static final String orderNotificationType = orderValue;
    public static final String typeValue = "type";
    public static final String orderTypeValue = "history";
    public static final String roadValue = "road";
    public static final String mapValue = "map";

    public static final String refreshHome = "refreshHome";
    /**
     * Alias of refreshHome, so the order notification action and the home refresh value are one
     * string.
     */
    public static final String orderNotificationAction = refreshHome;
    public static final String chatMessageAction = "chatMessageAction";

    public static final String orderPid = "orderPid";
    /**
     * Alias of orderPid; orderPidKey further down repeats the literal instead of referencing it,
     * so editing one does not change the other.
     */
    public static final String orderPidExtra = orderPid;
    public static final String driverName = "driverName";
    /**
     * senderNameExtra reads "driverName" through driverName, and messageExtra below reads
     * "chatMessage" the same way.
     */
    public static final String senderNameExtra = driverName;
    public static final String chatMessage = "chatMessage";
    public static final String messageExtra = chatMessage;
    public static final String isAdmin = "isAdmin";
    public static final String isFromNav = "isFromNav";
    public static final String editProfile = "editProfile";

    public static final String pidKey = "pid";
    public static final String updateKey = "update";
    public static final String notificationTypeKey = "notificationType";
    public static final String typePidKey = "typePid";
    public static final String optionKey = "option";
    public static final String orderPidKey = "orderPid";
    /**
     * Holds the same literal as typeValue, "type", declared separately.
     */
    public static final String typeKey = "type";

    public static final String addressKey = "address";
    public static final String latitudeKey = "latitude";
    public static final String longitudeKey = "longitude";
    public static final String categoryKey = "category";
    public static final String chargeType = "chargeType";
    public static final String clientName = "clientName";
    public static final String clientPhone = "clientPhone";
    public static final String clientPid = "clientPid";
    public static final String selectedProductList = "selectedProductList";
    public static final String myLocation = "myLocation";
    public static final String promoCode = "promoCode";
    public static final String orderType = "orderType";
    public static final String orderInfo = "orderInfo";
    public static final String productType = "productType";
    public static final String saveAddress = "saveAddress";
    public static final String editAddress = "editAddress";

    public static final String paymentExtraCostKey = "paymentExtraCosts";
    public static final String paymentDiscountKey = "paymentDiscounts";
    public static final String paymentTaxesKey = "paymentTaxes";
    public static final String paymentOrderIdKey = "paymentOrderId";
    public static final String paymentOrderTotalKey = "paymentOrderTotal";
    public static final String paymentOrderSubtotalKey = "paymentOrderSubtotal";
    public static final String paymentProductTypeKey = "paymentProductType";

    /**
     * Same literals as latitudeKey and longitudeKey, declared separately.
     */
    public static final String latitudeExtra = "latitude";
    public static final String longitudeExtra = "longitude";
    public static final String requestPid = "requestPid";

    /**
     * pending, accepted and inroute are lower case while FINISHED and CANCELLED are upper case;
     * String.equals is case-sensitive, so each spelling matters.
     */
    public static final String statusPending = "pending";
    public static final String statusAccepted = "accepted";
    public static final String statusInRoute = "inroute";
    public static final String statusFinished = "FINISHED";
    public static final String statusCancelled = "CANCELLED";

    /**
     * The service names from programmed to truck repeat the literals of ApiConfig's matching
     * product types, declared separately.
     */
    public static final String economicService = "economic";
    public static final String expressService = "express";
    public static final String programmedService = "programmed";
    public static final String prefilledService = "prefilled";
    public static final String carboyService = "carboy";
    public static final String truckService = "truck";
    public static final String stationaryService = "stationary";

    public static final String paymentCash = "cash";
    public static final String paymentTerminal = "terminal";
}
