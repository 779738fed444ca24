// Stand-in for com.google.android.gms.location.LocationCallback (Google Play services location,
// not available on these machines): receives the updates FusedLocationProviderClient delivers.
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
