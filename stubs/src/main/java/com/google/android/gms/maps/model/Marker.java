// Stand-in for com.google.android.gms.maps.model.Marker (Google Maps SDK, not available on these
// machines): a marker that a GoogleMap keeps and draws.
package com.google.android.gms.maps.model;

public final class Marker {

    /**
     * Fixed here; the SDK's Marker has setPosition and setTitle.
     */
    private final LatLng position;
    private final String title;

    /** Made by GoogleMap.addMarker. */
    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
        this.title = options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
