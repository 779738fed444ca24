// Stand-in for com.google.android.gms.maps.UiSettings (Google Maps SDK, not available on these
// machines): the switches for the map controls; the stand-in map draws no controls, so they only
// take the calls.
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }
}
