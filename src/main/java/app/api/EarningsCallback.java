/*
 * Receives EarningsRequest's outcome: the earnings list, or the failing HTTP code and message.
 */
package app.api;

import com.driver.enterprise.dataobject.EarningDetail;

import java.util.List;

/**
 * Results of EarningsRequest.
 */
public interface EarningsCallback {
    void onEarnings(List<EarningDetail> earnings);
    void onError(int code, String message);
}
