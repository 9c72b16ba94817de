package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.GridWriter;
import com.valrinix.experimental.nd.discrete.PointConsumer3d;

/** Hands the defined traces' values of an {@link AbstractSeismicGrid} on as (row value, column value, value). */
class Consumer3dAdapter implements GridWriter {
    final AbstractSeismicGrid grid;
    final PointConsumer3d consumer;

    Consumer3dAdapter(AbstractSeismicGrid grid, PointConsumer3d consumer) {
        this.grid = grid;
        this.consumer = consumer;
    }

    /**
     * x is looked up on the row axis and y on the column axis; z is not used.
     */
    @Override
    public void write(Object data, int index, int x, int y, int z) {
        double value = grid.doubleValueOf(data, index);
        // NaN values are dropped, so the consumer sees only defined values.
        if (!Double.isNaN(value)) consumer.accept(grid.rowAxis.valueAt(x), grid.colAxis.valueAt(y), value);
    }
}
