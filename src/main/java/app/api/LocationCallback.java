/*
 * Receives saved-place results. onLocations follows a save and onLocation follows a read; the two
 * failure methods carry the HTTP code and message.
 */
package app.api;

import com.driver.enterprise.dataobject.Location;
import com.driver.enterprise.dataobject.LocationResponse;

/**
 * Results of LocationRequest2: saving a place and reading the saved places.
 */
public interface LocationCallback {
    void onLocations(LocationResponse response);
    void onLocation(Location location);
    void onFailure(int code, String message);
    void onError(int code, String message);
}
