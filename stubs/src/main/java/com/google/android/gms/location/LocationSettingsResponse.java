// Stand-in for com.google.android.gms.location.LocationSettingsResponse (Google Play services
// location, not available on these machines): the answer of a passed settings check.
package com.google.android.gms.location;

public class LocationSettingsResponse {

    LocationSettingsResponse() {
    }
}
