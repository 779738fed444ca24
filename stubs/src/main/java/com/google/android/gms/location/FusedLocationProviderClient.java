// Stand-in for com.google.android.gms.location.FusedLocationProviderClient (Google Play services
// location, not available on these machines). It works over Android's LocationManager: the last
// location is the newest last-known fix of the GPS, fused and network providers, and updates
// come from LocationListeners registered on those providers, delivered as LocationResults on the
// looper the caller gives. Results are real play-services-tasks Tasks.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {

    /** The providers a fused fix can come from, in the order they are asked. */
    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, "fused", LocationManager.NETWORK_PROVIDER};

    private final LocationManager locationManager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<Location> getLastLocation() {
        try {
            Location newest = null;
            List<String> available = locationManager.getAllProviders();
            for (String provider : PROVIDERS) {
                if (!available.contains(provider)) {
                    continue;
                }
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (newest == null || isNewer(location, newest))) {
                    newest = location;
                }
            }
            // This Task is already complete when it is returned, unlike the real client, whose
            // Task finishes later.
            return Tasks.forResult(newest);
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback,
                                             Looper looper) {
        removeLocationUpdates(callback);
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        try {
            List<String> available = locationManager.getAllProviders();
            // With high accuracy the one listener is registered on up to three providers, so the
            // callback gets each provider's fixes as separate one-fix results rather than one
            // fused stream as from the real client.
            for (String provider : providersFor(request.getPriority())) {
                if (available.contains(provider)) {
                    // Only the interval and the smallest displacement reach LocationManager; a
                    // fastest interval is never passed on.
                    locationManager.requestLocationUpdates(provider, request.getInterval(),
                            request.getSmallestDisplacement(), listener,
                            looper != null ? looper : Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            locationManager.removeUpdates(listener);
            return Tasks.forException(e);
        }
        listeners.put(callback, listener);
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }

    private static boolean isNewer(Location location, Location than) {
        if (location.getElapsedRealtimeNanos() != than.getElapsedRealtimeNanos()) {
            return location.getElapsedRealtimeNanos() > than.getElapsedRealtimeNanos();
        }
        return location.getTime() > than.getTime();
    }

    private static String[] providersFor(int priority) {
        if (priority == LocationRequest.PRIORITY_NO_POWER) {
            return new String[]{LocationManager.PASSIVE_PROVIDER};
        }
        if (priority == LocationRequest.PRIORITY_HIGH_ACCURACY) {
            return PROVIDERS;
        }
        return new String[]{"fused", LocationManager.NETWORK_PROVIDER};
    }
}
