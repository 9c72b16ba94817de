package com.valrinix.experimental.viewer.model;

/**
 * A unit a view's scale bar measures distances in; the view model picks it from the session's unit
 * system and the zoom (see DistanceUnitProperty).
 */
public enum LengthUnit {
    metres("m", 1.0),
    kilometres("km", 1000.0),
    feet("ft", 0.3048),
    miles("mi", 1609.344);

    private final String symbol;
    private final double lengthInMetres;

    LengthUnit(String symbol, double lengthInMetres) {
        this.symbol = symbol;
        this.lengthInMetres = lengthInMetres;
    }

    public double getLengthInMetres() {
        return lengthInMetres;
    }

    @Override
    public String toString() {
        return symbol;
    }
}
