// Stand-in for com.google.android.gms.maps.model.MarkerOptions (Google Maps SDK, not available on
// these machines): the position and title of a marker GoogleMap.addMarker places.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    private LatLng position;
    private String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
