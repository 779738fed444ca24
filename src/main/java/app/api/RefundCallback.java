/*
 * Receives RefundRequest2's RefundResponse, or the failing HTTP code and message.
 */
package app.api;

import com.driver.enterprise.dataobject.RefundResponse;

/**
 * Results of RefundRequest2.
 */
public interface RefundCallback {
    void onRefund(RefundResponse refundResponse);
    void onError(int code, String message);
}
