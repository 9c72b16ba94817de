package com.valrinix.experimental.seismic;

import com.valrinix.experimental.sample.Grid2D;

/** A volume on the axes of another holding one value throughout, as {@link ConstantVolume3D} for 3D volumes. */
public class Volume4DWithConstant extends Volume4D {
    private final double value;
    /**
     * Narrowed once here, so asFloat does not cast on every read.
     */
    private final float floatValue;

    public Volume4DWithConstant(double value, Volume4D v) {
        super(v);
        this.value = value;
        this.floatValue = (float) value;
    }

    /** A trace holding the constant value, ignoring the coordinates. */
    @Override
    public Grid2D getTrace2(int inlineIndex, int crosslineIndex, int zIndex) {
        // The indices are ignored. Each call builds a new trace of this volume on axisZ and
        // offsets.
        return new ParameterizedTrace(this, axisZ, offsets);
    }

    static double asDouble(Volume4DWithConstant volume) {
        return volume.value;
    }

    static float asFloat(Volume4DWithConstant volume) {
        return volume.floatValue;
    }
}
