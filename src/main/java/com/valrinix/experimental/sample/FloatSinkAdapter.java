/*
 * Turns an index-addressed float callback into a coordinate-addressed one by mapping the row index
 * through the grid's row axis and the column index through its column axis, both as floats, before
 * forwarding the value.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.nd.discrete.FloatPointConsumer3d;

class FloatSinkAdapter implements FloatSink {
    final FloatPointConsumer3d consumer;
    final AbstractSeismicGrid grid;

    FloatSinkAdapter(AbstractSeismicGrid abstractSeismicGrid, FloatPointConsumer3d floatPointConsumer3d) {
        this.grid = abstractSeismicGrid;
        this.consumer = floatPointConsumer3d;
    }

    @Override
    public void accept(int i, int i2, float f) {
        this.consumer.accept(this.grid.rowAxis.floatCoordinateAt(i), this.grid.colAxis.floatCoordinateAt(i2), f);
    }
}
