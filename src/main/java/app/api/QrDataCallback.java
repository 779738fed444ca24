/*
 * Receives the QRData for a code, or the failing code and message.
 */
package app.api;

import com.driver.enterprise.dataobject.QRData;

/**
 * Results of QrRequest.
 */
public interface QrDataCallback {
    void onQrData(QRData qrData);
    void onQrDataError(int code, String message);
}
