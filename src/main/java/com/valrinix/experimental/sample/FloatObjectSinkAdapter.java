/*
 * Turns index-addressed callbacks into coordinate-addressed ones: each accept call maps the row
 * and column indices to float coordinates through the sample's row and column axes, then forwards
 * them with the object unchanged.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.nd.discrete.FloatObjectConsumer2d;

class FloatObjectSinkAdapter implements IndexedConsumer {
    final FloatObjectConsumer2d consumer;
    final UpdatableGenericSample2D sample;

    FloatObjectSinkAdapter(UpdatableGenericSample2D updatableGenericSample2D, FloatObjectConsumer2d floatObjectConsumer2d) {
        this.sample = updatableGenericSample2D;
        this.consumer = floatObjectConsumer2d;
    }

    @Override
    public void accept(int i, int i2, Object obj) {
        this.consumer.accept(this.sample.rowAxis.floatCoordinateAt(i), this.sample.columnAxis.floatCoordinateAt(i2), obj);
    }
}
