package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.GridWriter;
import com.valrinix.experimental.nd.discrete.FloatPointConsumer3d;

/** Hands the defined traces' values of an {@link AbstractSeismicGrid} on as float (row value, column value, value). */
class Consumer3fAdapter implements GridWriter {
    final AbstractSeismicGrid grid;
    final FloatPointConsumer3d consumer;

    Consumer3fAdapter(AbstractSeismicGrid grid, FloatPointConsumer3d consumer) {
        this.grid = grid;
        this.consumer = consumer;
    }

    /**
     * This is the float twin of Consumer3dAdapter: x maps to the row axis, y to the column axis, z
     * is unused.
     */
    @Override
    public void write(Object data, int index, int x, int y, int z) {
        float value = grid.valueOf(data, index);
        // NaN values are skipped and never reach the consumer.
        if (!Float.isNaN(value)) consumer.accept(grid.rowAxis.floatValueAt(x), grid.colAxis.floatValueAt(y), value);
    }
}
