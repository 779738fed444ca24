/*
 * Names under which values are kept in the app's preferences, followed by order status strings,
 * which are values and not keys. tokenKey is the same string as accessTokenKey, so both read and
 * write one entry. DriverMapActivity uses the in-route flag and the destination keys to keep
 * routing across a restart, and currentLocationKey for the last known position.
 */
package app.common;

public class PreferenceKeys {
    public static final String accessTokenKey = "token";
    public static final String tokenKey = accessTokenKey;
    public static final String fcmTokenKey = "fcmToken";
    public static final String userKey = "user";
    public static final String settingKey = "setting";
    public static final String companyPidKey = "companyPid";
    public static final String shoppingCartKey = "shoppingCart";
    public static final String isInRouteKey = "isInRoute";
    public static final String destinationLatitudeKey = "destinationLatitude";
    public static final String destinationLongitudeKey = "destinationLongitude";
    public static final String currentLocationKey = "currentLocation";
    public static final String locationsSavedKey = "locationsSaved";
    public static final String favAddressKey = "favAddress";
    public static final String chatConversationAdminKey = "chatConversationAdmin";
    public static final String lastMessageDateKey = "lastMessageDate";

    /**
     * Order status values, compared as plain strings, so case must match exactly.
     */
    public static final String pendingStatus = "PENDING";
    public static final String acceptedStatus = "ACCEPTED";
    public static final String inRouteStatus = "INROUTE";
    public static final String finishedStatus = "FINISHED";
    public static final String cancelledStatus = "CANCELLED";
}
