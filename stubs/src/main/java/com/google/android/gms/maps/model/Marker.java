// Stand-in for com.google.android.gms.maps.model.Marker (Google Maps SDK, not available on these
// machines): a marker that a GoogleMap keeps and draws until it is removed.
package com.google.android.gms.maps.model;

public final class Marker {

    private final Runnable onChange;
    private final java.util.List<Marker> owner;
    private LatLng position;
    private final String title;

    /** Made by GoogleMap.addMarker; owner is the map's marker list, onChange redraws the map. */
    public Marker(MarkerOptions options, java.util.List<Marker> owner, Runnable onChange) {
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.owner = owner;
        this.onChange = onChange;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        onChange.run();
    }

    public String getTitle() {
        return title;
    }

    public void remove() {
        owner.remove(this);
        onChange.run();
    }
}
