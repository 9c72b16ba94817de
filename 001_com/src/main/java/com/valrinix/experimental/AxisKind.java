package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.NamedUnit;

import javax.measure.unit.Unit;

/** Kinds of the axes the pick searches lay out. */
public final class AxisKind {
    /** The moveout tried across a gather's offsets. */
    public static final CurveProvider OFFSET = new NamedUnit("offset", Unit.ONE);

    private AxisKind() {
    }
}
