// Stand-in for com.google.android.gms.maps.model.Polyline (Google Maps SDK, not available on
// these machines): a line that a GoogleMap keeps and draws until it is removed.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private final Runnable onChange;
    private final List<Polyline> owner;
    private final List<LatLng> points;
    private final int color;
    private final float width;

    /** Made by GoogleMap.addPolyline; owner is the map's line list, onChange redraws the map. */
    public Polyline(PolylineOptions options, List<Polyline> owner, Runnable onChange) {
        this.points = new ArrayList<>(options.getPoints());
        this.color = options.getColor();
        this.width = options.getWidth();
        this.owner = owner;
        this.onChange = onChange;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public void remove() {
        owner.remove(this);
        onChange.run();
    }
}
