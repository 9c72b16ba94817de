/*
 * Forwards grid cells to a point sink, turning each cell object into a double through the grid.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.GridWriter;

class LookupOwner implements GridWriter {
    final PointSink sink;
    final AbstractSeismicGrid grid;

    LookupOwner(AbstractSeismicGrid abstractSeismicGrid, PointSink pointSink) {
        this.grid = abstractSeismicGrid;
        this.sink = pointSink;
    }

    @Override
    public void writeCell(Object obj, int i, int i2, int i3, int i4) {
        // The object is read at i, and i2 and i3 become the sink's coordinates.
        double value = this.grid.doubleValueOf(obj, i);
        // NaN cells are dropped.
        if (!Double.isNaN(value)) {
            this.sink.accept(i2, i3, value);
        }
    }
}
