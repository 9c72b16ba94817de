package com.valrinix.experimental;

/** A feature found near a map point (Locator.locateAt) and its distance from that point. */
public class Proximity {
    private final Feature feature;
    /**
     * The distance is kept as the creator gives it. No unit or sign is imposed here.
     */
    private final double distance;

    Proximity(final Feature feature, final double distance) {
        this.feature = feature;
        this.distance = distance;
    }

    public SeismicLine getGeometry() {
        return feature.getGeometry();
    }

    public double getDistance() {
        return distance;
    }
}
