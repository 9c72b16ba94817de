/*
 * Presents a Grid2D source as a trace over the given axis grid, reading each sample from the
 * source at the same index.
 */
package com.valrinix;

import com.valrinix.experimental.sample.AbstractTrace;
import com.valrinix.experimental.sample.Grid2D;

// Reads samples from the wrapped source and replaces NaN values with zero.
 class SafeSampleSource extends AbstractTrace {
    final Grid2D source;
    final ExportTask2 owner;

/*package*/ SafeSampleSource(ExportTask2 owner, Grid2D jumsAxis, Grid2D source) {
		super(jumsAxis);
        this.source = source;
		this.owner = owner;
    }

    @Override
    public float getFloat(int index) {
        float v = source.getFloat(index);
        // v == v is false only for NaN, so infinities and every other value pass through
        // unchanged.
        return v == v ? v : 0;
    }

    @Override
    public double getDouble(int index) {
        double v = source.getDouble(index);
        return v == v ? v : 0.0;
    }


}
