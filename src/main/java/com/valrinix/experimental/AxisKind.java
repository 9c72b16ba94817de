package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.NamedUnit;

import javax.measure.unit.Unit;

/** Kinds of the axes the pick searches lay out. */
public final class AxisKind {
    /** The moveout tried across a gather's offsets. */
    public static final CurveProvider OFFSET = new NamedUnit("offset", Unit.ONE);

    /** The map axes: easting and northing, in metres. */
    public static final CurveProvider EASTING = new NamedUnit("easting", javax.measure.unit.SI.METER), NORTHING = new NamedUnit("northing", javax.measure.unit.SI.METER);

    /**
     * Holds constants only; the private constructor keeps the class from being instantiated or
     * subclassed.
     */
    private AxisKind() {
    }
}
