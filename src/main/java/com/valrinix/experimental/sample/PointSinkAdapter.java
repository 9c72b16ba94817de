/*
 * Turns an index-addressed double callback into a coordinate-addressed one by mapping the row
 * index through the grid's row axis and the column index through its column axis, then forwarding
 * the value.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.nd.discrete.PointConsumer3d;

class PointSinkAdapter implements PointSink {
    final PointConsumer3d consumer;
    final AbstractSeismicGrid grid;

    PointSinkAdapter(AbstractSeismicGrid abstractSeismicGrid, PointConsumer3d pointConsumer3d) {
        this.grid = abstractSeismicGrid;
        this.consumer = pointConsumer3d;
    }

    @Override
    public void accept(int i, int i2, double d) {
        this.consumer.accept(this.grid.rowAxis.coordinateAt(i), this.grid.colAxis.coordinateAt(i2), d);
    }
}
