/*
 * Grid-writing callback: it reads the element at a flat position from an atomic reference array
 * through the sample's readElement, then passes the element with its row and column indices to the
 * consumer.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.GridWriter;

import java.util.concurrent.atomic.AtomicReferenceArray;

class ObjectGridWriter implements GridWriter {
    final IndexedConsumer consumer;
    final UpdatableGenericSample2D sample;

    ObjectGridWriter(UpdatableGenericSample2D updatableGenericSample2D, IndexedConsumer indexedConsumer) {
        this.sample = updatableGenericSample2D;
        this.consumer = indexedConsumer;
    }

    /**
     * i is the flat position read from the array; i2 and i3 are forwarded to the consumer as row
     * and column.
     */
    public void write(AtomicReferenceArray atomicReferenceArray, int i, int i2, int i3, int i4) {
        Object element = UpdatableGenericSample2D.readElement(this.sample, atomicReferenceArray, i);
        // Null elements are skipped, so the consumer sees only filled cells.
        if (element != null) {
            this.consumer.accept(i2, i3, element);
        }
    }

    @Override
    public void writeCell(Object obj, int i, int i2, int i3, int i4) {
        // The cell object passed in must be an AtomicReferenceArray.
        write((AtomicReferenceArray) obj, i, i2, i3, i4);
    }
}
