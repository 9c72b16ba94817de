/*
 * Three-dimensional point consumer that feeds a four-dimensional one, prepending a fixed
 * coordinate to every point it receives.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.nd.discrete.FloatPointConsumer3d;
import com.valrinix.experimental.nd.discrete.FloatPointConsumer4d;

/**
 * Proxy converting 3d sink into 4d sink by adding 4th coordinate.
 */
class SinkAdapter implements FloatPointConsumer3d {

    final FloatPointConsumer4d consumer;

    final float firstCoordinate;

    final ObjectIndexedSample owner;

    SinkAdapter( ObjectIndexedSample owner, FloatPointConsumer4d consumer, float firstCoordinate ) {
        this.owner = owner;
        this.consumer = consumer;
        this.firstCoordinate = firstCoordinate;
    }

    @Override
    public void accept( float x, float y, float z ) {
        // The stored coordinate goes first, so x, y and z become the second to fourth coordinates.
        consumer.accept(firstCoordinate,x,y,z);
    }
}
