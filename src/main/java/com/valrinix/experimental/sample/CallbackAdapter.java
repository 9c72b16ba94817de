/*
 * Adapts a 3-D point callback to a 4-D one: each point (d, d1, d2) goes on to the 4-D consumer
 * with the fixed value put in front as its first coordinate.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.nd.discrete.PointConsumer3d;
import com.valrinix.experimental.nd.discrete.PointConsumer4d;

class CallbackAdapter implements PointConsumer3d {

    final PointConsumer4d consumer;
    final double fixed;
    final ObjectIndexedSample source;

    CallbackAdapter(ObjectIndexedSample objectindexedsample, PointConsumer4d pointconsumer4d, double d) {
        source = objectindexedsample;
        consumer = pointconsumer4d;
        fixed = d;
    }

    @Override
    public void accept(double d, double d1, double d2) {
        consumer.accept(fixed, d, d1, d2);
    }
}
