// Stand-in for com.google.android.gms.maps.model.Polyline (Google Maps SDK, not available on
// these machines): a line that a GoogleMap keeps and draws.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    /**
     * Fixed at creation; the SDK's Polyline has setPoints, setColor and setWidth.
     */
    private final List<LatLng> points;
    private final int color;
    private final float width;

    /** Made by GoogleMap.addPolyline. */
    public Polyline(PolylineOptions options) {
        this.points = new ArrayList<>(options.getPoints());
        this.color = options.getColor();
        this.width = options.getWidth();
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
}
