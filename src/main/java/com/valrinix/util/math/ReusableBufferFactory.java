/*
 * Supplies DoubleVector2 objects to the Javolution factory: create builds a new one through
 * newBuffer, and cleanup resets a returned one through recycleBuffer, throwing ClassCastException
 * for other types.
 */
package com.valrinix.util.math;

import javolution.realtime.RealtimeObject;

/**
 * Factory to reuse DoubleVector2 instances.
 */
final class ReusableBufferFactory extends RealtimeObject.Factory {

    protected DoubleVector2 newBuffer() {
        return new DoubleVector2();
    }

    protected void recycleBuffer(DoubleVector2 element) {
        element.reset();
    }

    protected void cleanup(Object element) {
        recycleBuffer((DoubleVector2) element);
    }

    protected Object create() {
        return newBuffer();
    }
}
