// Stand-in for com.google.android.gms.location.SettingsClient (Google Play services location,
// not available on these machines). It checks Android's LocationManager: location must be on,
// and a high-accuracy request needs the GPS provider enabled. Otherwise the Task fails with a
// real ResolvableApiException (RESOLUTION_REQUIRED) whose resolution opens the location settings,
// or with an ApiException (SETTINGS_CHANGE_UNAVAILABLE) when the device has no such provider.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SettingsClient {

    private final Context context;

    SettingsClient(Context context) {
        this.context = context;
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        LocationManager locationManager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
        boolean needsGps = false;
        boolean needsLocation = false;
        for (LocationRequest locationRequest : request.getLocationRequests()) {
            needsGps |= locationRequest.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY;
            needsLocation |= locationRequest.getPriority() != LocationRequest.PRIORITY_NO_POWER;
        }
        boolean hasGps = locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER);
        if (needsGps && !hasGps) {
            return Tasks.forException(new ApiException(new Status(
                    LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE, "No GPS provider")));
        }
        boolean gpsOn = hasGps && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean locationOn = gpsOn || (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)
                && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
        if ((!needsLocation || locationOn) && (!needsGps || gpsOn)) {
            return Tasks.forResult(new LocationSettingsResponse());
        }
        PendingIntent resolution = PendingIntent.getActivity(context, 0,
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
        return Tasks.forException(new ResolvableApiException(new Status(
                LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "Location settings are off", resolution)));
    }
}
