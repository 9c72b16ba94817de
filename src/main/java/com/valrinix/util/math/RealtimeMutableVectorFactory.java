package com.valrinix.util.math;

import javolution.realtime.RealtimeObject;

/**
 * A factory of mutable vectors for use within a realtime environment.
 * 
 */
final class RealtimeMutableVectorFactory extends RealtimeObject.Factory {

    /**
     * Creates a new mutable vector.
     */
    protected MutableVector newMutableVector() {
        return new MutableVector();
    }

    @Override
    protected Object create() {
        return newMutableVector();
    }
}
