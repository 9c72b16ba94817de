/*
 * Turns index-addressed object callbacks into coordinate-addressed ones: each accept call maps the
 * row and column indices to double coordinates through the sample's row and column axes, then
 * forwards them with the object unchanged.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.nd.discrete.ObjectConsumer2d;

class ObjectSinkAdapter implements IndexedConsumer {
    final ObjectConsumer2d consumer;
    final UpdatableGenericSample2D sample;

    ObjectSinkAdapter(UpdatableGenericSample2D updatableGenericSample2D, ObjectConsumer2d objectConsumer2d) {
        this.sample = updatableGenericSample2D;
        this.consumer = objectConsumer2d;
    }

    @Override
    public void accept(int i, int i2, Object obj) {
        this.consumer.accept(this.sample.rowAxis.coordinateAt(i), this.sample.columnAxis.coordinateAt(i2), obj);
    }
}
