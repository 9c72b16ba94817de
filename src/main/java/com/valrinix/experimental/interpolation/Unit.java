package com.valrinix.experimental.interpolation;

/** A unit a value is given in, as the hover panel names curve providers (the axis units and sample kinds are units). */
public interface Unit extends CurveProvider {
}
