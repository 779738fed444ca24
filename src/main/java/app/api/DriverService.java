/*
 * Declares the driver server's REST calls for Retrofit, which builds them through ApiFactory. Each
 * method returns a Call that runs once, executed by the api2 request classes through NetworkTask.
 * Bodies are data objects or JsonObject trees built by the caller. The @Url methods take a
 * relative path whose query string is already assembled, while the others let Retrofit fill their
 * @Path and @Query values. The calls are grouped by session, orders, notifications, places,
 * directions, people, catalogue, checkout and chat.
 */
package app.api;

import com.driver.enterprise.dataobject.AddCardResponse;
import com.driver.enterprise.dataobject.Category;
import com.driver.enterprise.dataobject.ChatMessage;
import com.driver.enterprise.dataobject.ChatMessageListItem;
import com.driver.enterprise.dataobject.ClientList;
import com.driver.enterprise.dataobject.DownloadRequestObject;
import com.driver.enterprise.dataobject.EarningDetail;
import com.driver.enterprise.dataobject.FinishOrder;
import com.driver.enterprise.dataobject.Location;
import com.driver.enterprise.dataobject.LocationResponse;
import com.driver.enterprise.dataobject.Locations;
import com.driver.enterprise.dataobject.MapRoute;
import com.driver.enterprise.dataobject.Message;
import com.driver.enterprise.dataobject.NewOrder;
import com.driver.enterprise.dataobject.NotificationList;
import com.driver.enterprise.dataobject.OrderOfTheDayResponse;
import com.driver.enterprise.dataobject.OrderResponse;
import com.driver.enterprise.dataobject.PaymentMethod;
import com.driver.enterprise.dataobject.Person;
import com.driver.enterprise.dataobject.ProductList;
import com.driver.enterprise.dataobject.QRData;
import com.driver.enterprise.dataobject.Receipt;
import com.driver.enterprise.dataobject.RefundRequest;
import com.driver.enterprise.dataobject.RefundResponse;
import com.driver.enterprise.dataobject.ServiceOrders;
import com.driver.enterprise.dataobject.ServiceType;
import com.driver.enterprise.dataobject.Sleep;
import com.driver.enterprise.dataobject.StatusRecollectionResponse;
import com.driver.enterprise.dataobject.Steps;
import com.driver.enterprise.dataobject.TimeBlock;
import com.driver.enterprise.dataobject.Token;
import com.driver.enterprise.dataobject.TokenFcmSend;
import com.driver.enterprise.dataobject.UpdateDeliveryAndReceivedStatus;
import com.driver.enterprise.dataobject.UserDetail;
import com.driver.enterprise.dataobject.UserLogin;
import com.google.gson.JsonObject;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The driver's server. Every call but login, password-resets, download-requests, profile and the directions call
 * carries the session token as "Authorization: Bearer <token>" (added by ApiFactory).
 */
public interface DriverService {

    // Session
    @POST("login")
    Call<Token> login(@Body UserLogin userLogin);

    /**
     * The body is a JsonObject the caller builds, so this interface fixes none of its keys.
     */
    @POST("logout")
    Call<Message> closeSession(@Body JsonObject session);

    @POST("fcm-tokens")
    Call<Message> sendFcmToken(@Body TokenFcmSend tokenFcmSend);

    /**
     * Availability goes out as a PUT with a Sleep body, and the answer is only a Message.
     */
    @PUT("availability")
    Call<Message> updateAvailability(@Body Sleep sleep);

    /**
     * The body is the caller's JsonObject holding the email. No session token is needed, so this
     * works before login.
     */
    @POST("password-resets")
    Call<Message> resetPassword(@Body JsonObject email);

    /**
     * Like resetPassword, this is sent without the bearer token.
     */
    @POST("download-requests")
    Call<Message> sendDownloadRequest(@Body DownloadRequestObject downloadRequest);

    // Orders ("service-orders?page=<n>&type=<type>&chargeType=<driverType>")
    @GET
    Call<ServiceOrders> fetchOrderList(@Url String url);

    /**
     * The search text goes out as ?text=, URL-encoded by Retrofit. Unlike the list calls, no page
     * or type is sent.
     */
    @GET("service-orders/search")
    Call<ServiceOrders> searchOrders(@Query("text") String text);

    /**
     * Coordinates go out as plain doubles in the query, for example
     * latitude=-33.45&longitude=-70.66. The answer is a bare JSON array.
     */
    @GET("orders-of-the-day")
    Call<List<OrderOfTheDayResponse>> fetchOrdersOfTheDay(@Query("latitude") double latitude, @Query("longitude") double longitude);

    /**
     * The pid is URL-encoded into the path segment.
     */
    @GET("service-orders/{pid}")
    Call<OrderResponse> fetchOrder(@Path("pid") String pid);

    /**
     * chargeType travels in the query string, while the order itself is the JSON body.
     */
    @POST("service-orders")
    Call<OrderResponse> createOrder(@Query("chargeType") String chargeType, @Body NewOrder newOrder);

    /**
     * Accept, start, decline and cancel all take a caller-built JsonObject. Accept and start
     * answer with the updated order; decline and cancel answer only with a Message.
     */
    @POST("service-orders/accept")
    Call<OrderResponse> acceptOrder(@Body JsonObject order);

    /**
     * OrderService.acceptOrder uses this call, not acceptOrder, so an order taken from the home
     * screen is started directly.
     */
    @POST("service-orders/start")
    Call<OrderResponse> startOrder(@Body JsonObject order);

    @POST("service-orders/decline")
    Call<Message> declineOrder(@Body JsonObject order);

    @POST("service-orders/cancel")
    Call<Message> cancelOrder(@Body JsonObject order);

    /**
     * Finishing answers with a Receipt rather than with the order.
     */
    @POST("service-orders/finish")
    Call<Receipt> finishOrder(@Body FinishOrder finishOrder);

    /**
     * The delivery state and the received state travel together in one body.
     */
    @POST("service-orders/delivery-status")
    Call<Message> changeDeliveryStatus(@Body UpdateDeliveryAndReceivedStatus status);

    /**
     * DirectionsApi.saveSteps sends the whole steps list as a JSON array body, and the answer is
     * the order.
     */
    @PUT("service-orders/{pid}/steps")
    Call<OrderResponse> updateOrderSteps(@Path("pid") String pid, @Body List<Steps> steps);

    @POST("ratings")
    Call<Message> submitRating(@Body JsonObject rating);

    /**
     * Takes no paging parameters; EarningsRequest receives the answer as a single list.
     */
    @GET("earnings")
    Call<List<EarningDetail>> fetchEarnings();

    /**
     * The code is put into the path, and the answer is a status object rather than a Message.
     */
    @GET("recollections/{code}")
    Call<StatusRecollectionResponse> fetchStatusRecollection(@Path("code") String code);

    // Notifications ("notifications?page=<n>")
    @GET
    Call<NotificationList> fetchNotifications(@Url String url);

    // Driver position and saved places
    @POST("driver-locations")
    Call<Message> sendLocation(@Body JsonObject location);

    /**
     * Reads the saved places as one Location object. The POST to the same path saves places and
     * answers with a LocationResponse instead.
     */
    @GET("locations")
    Call<Location> fetchLocations();

    @POST("locations")
    Call<LocationResponse> updateLocations(@Body Locations locations);

    // Directions ("maps/api/directions/json?origin=..&destination=..", directions client)
    @GET
    Call<MapRoute> fetchMapRoute(@Url String url);

    // People
    @GET("persons/{pid}")
    Call<Person> fetchPerson(@Path("pid") String pid);

    /**
     * updateUser, updateUserTerms and changePassword are all PUTs on the user pid with a
     * caller-built JsonObject, and each answers with a Message.
     */
    @PUT("users/{pid}")
    Call<Message> updateUser(@Path("pid") String userPid, @Body JsonObject changes);

    @PUT("users/{pid}/terms")
    Call<Message> updateUserTerms(@Path("pid") String userPid, @Body JsonObject terms);

    @PUT("users/{pid}/password")
    Call<Message> changePassword(@Path("pid") String userPid, @Body JsonObject password);

    /**
     * A multipart form in which each text field is a RequestBody part under the name shown. The
     * picture is a prebuilt MultipartBody.Part carrying its own name and file name. Retrofit
     * leaves out any part passed as null. The call runs without the bearer token, so access_token
     * travels as a form part.
     */
    @Multipart
    @POST("profile")
    Call<UserDetail> updateProfile(@Part("id") RequestBody id,
                                   @Part("type") RequestBody type,
                                   @Part MultipartBody.Part picture,
                                   @Part("first_name") RequestBody firstName,
                                   @Part("last_name") RequestBody lastName,
                                   @Part("address") RequestBody address,
                                   @Part("email") RequestBody email,
                                   @Part("phone") RequestBody phone,
                                   @Part("password") RequestBody password,
                                   @Part("locale") RequestBody locale,
                                   @Part("device") RequestBody device,
                                   @Part("device_key") RequestBody deviceKey,
                                   @Part("access_token") RequestBody accessToken);

    /**
     * page, search and chargeType all go out in the query string; ClientManager passes them
     * through unchanged.
     */
    @GET("clients")
    Call<ClientList> searchClients(@Query("page") int page, @Query("search") String search, @Query("chargeType") String chargeType);

    // Catalogue
    @GET("categories")
    Call<List<Category>> fetchCategories();

    /**
     * inStock is sent as true or false.
     */
    @GET("products")
    Call<ProductList> fetchProducts(@Query("page") int page, @Query("inStock") boolean inStock);

    /**
     * Uses the same path as fetchProducts and only adds ?category=.
     */
    @GET("products")
    Call<ProductList> fetchProductsByCategory(@Query("category") String category, @Query("page") int page, @Query("inStock") boolean inStock);

    /**
     * The code's text becomes a single encoded path segment.
     */
    @GET("qr-codes/{code}")
    Call<QRData> fetchQrData(@Path("code") String code);

    /**
     * An inventory detail is posted as a RefundRequest body and answered with a RefundResponse.
     */
    @POST("inventory-details")
    Call<RefundResponse> submitInventoryDetail(@Body RefundRequest refundRequest);

    // Checkout
    @GET("cards")
    Call<List<AddCardResponse>> fetchCards();

    /**
     * This call and fetchServiceTypes send the driver's charge type as ?chargeType=, as
     * createOrder and searchClients do.
     */
    @GET("payment-methods")
    Call<List<PaymentMethod>> fetchPaymentMethods(@Query("chargeType") String chargeType);

    @GET("service-types")
    Call<List<ServiceType>> fetchServiceTypes(@Query("chargeType") String chargeType);

    /**
     * Time blocks come back as one TimeBlock object rather than a list.
     */
    @GET("time-blocks")
    Call<TimeBlock> fetchTimeBlocks();

    // Chat
    @GET("chat-messages/{id}")
    Call<List<ChatMessageListItem>> fetchChatMessages(@Path("id") String orderPidOrConversation);

    /**
     * Order messages and support messages share the ChatMessage body and answer type; only the
     * path differs. ChatPresenter sends this under request code 154.
     */
    @POST("chat-messages")
    Call<ChatMessage> sendOrderMessage(@Body ChatMessage message);

    /**
     * The answer to a support message carries the conversation id, which fetchChatMessages then
     * accepts as its id. ChatPresenter sends this under request code 155.
     */
    @POST("support-messages")
    Call<ChatMessage> sendSupportMessage(@Body ChatMessage message);
}
