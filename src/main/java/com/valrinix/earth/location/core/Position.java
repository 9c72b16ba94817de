package com.valrinix.earth.location.core;

/**
 * A point of a two-dimensional coordinate system: a {@link Coordinate} with a first (x) and a
 * second (y) ordinate.
 */
public abstract class Position extends Coordinate {

    protected Position() {
        super();
    }

    /** Places this point at (x, y) in the given two-axis space. */
    protected void init(Space space, double x, double y) {
        setAxesAndOrdinates(space, new double[] { x, y });
    }

    /** Same as {@link #init(Space, double, double)}. */
    protected void initialize(Space space, double x, double y) {
        init(space, x, y);
    }

    public double getFirstOrdinate() {
        return ordinateAt(0);
    }

    public double getSecondOrdinate() {
        return ordinateAt(1);
    }

    public double getXValue() {
        return getFirstOrdinate();
    }

    public double getYValue() {
        return getSecondOrdinate();
    }

    public Position asPoint() {
        return this;
    }

    /** The surface coordinate system of this point. */
    public CoordinateSystem getHorizontal() {
        return (CoordinateSystem) getAxes();
    }
}
