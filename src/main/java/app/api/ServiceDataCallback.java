/*
 * Receives PaymentRequest's results: the created order, one page of products, and the checkout
 * lists of payment methods, service types, cards and time blocks. onTankTypes and onBrands take
 * raw Lists, so implementers must cast their elements. Failures are split into named methods, each
 * taking the code and message.
 */
package app.api;

import com.driver.enterprise.dataobject.AddCardResponse;
import com.driver.enterprise.dataobject.Message;
import com.driver.enterprise.dataobject.OrderResponse;
import com.driver.enterprise.dataobject.PaymentMethod;
import com.driver.enterprise.dataobject.ProductList;
import com.driver.enterprise.dataobject.ServiceType;
import com.driver.enterprise.dataobject.TimeBlock;
import java.util.List;

/**
 * Results of PaymentRequest: checkout data and order creation.
 */
public interface ServiceDataCallback {
    void onOrder(OrderResponse order);
    void onProducts(ProductList productList);
    void onPaymentMethods(List<PaymentMethod> paymentMethods);
    void onServiceTypes(List<ServiceType> serviceTypes);
    void onCards(List<AddCardResponse> cards);
    void onTankTypes(List tankTypes);
    void onBrands(List brands);
    void onTimeBlocks(TimeBlock timeBlock);
    void onMessage(Message message);
    void onUnauthorized(int code, String message);
    void onFailure(int code, String message);
    void onNotFound(int code, String message);
    void onServerError(int code, String message);
    void onNetworkError(int code, String message);
    void onCancelled(int code, String message);
    void onError(int code, String message);
    void onConflict(int code, String message);
    void onTimeout(int code, String message);
}
