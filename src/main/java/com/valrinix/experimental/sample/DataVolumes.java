package com.valrinix.experimental.sample;

/** Factories of grids. */
public final class DataVolumes {
    private DataVolumes() {
    }

    /** The values of a derived grid worked out once, held in an array over the same axes. */
    public static DataVolume createSampled(DataVolume grid) {
        // The work is done entirely by the grid's own compact().
        return grid.compact();
    }
}
