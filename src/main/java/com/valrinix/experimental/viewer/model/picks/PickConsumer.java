/*
 * Adapts an ObjectConsumer2d so that each incoming value, cast to ParabolicCurve, is passed to the
 * target at the curve's own top and bottom coordinates rather than the position it arrived with.
 */
package com.valrinix.experimental.viewer.model.picks;


import com.valrinix.experimental.ParabolicCurve;
import com.valrinix.experimental.nd.discrete.ObjectConsumer2d;

/**
 * Reenvía cada curva al consumidor destino en la posición de la propia curva.
 */
class PickConsumer implements ObjectConsumer2d {

    final SampleVisitor owner;

    final ObjectConsumer2d target;

    PickConsumer(SampleVisitor owner, ObjectConsumer2d target) {
        this.owner = owner;
        this.target = target;
    }

    public void accept(final double gridLine, final double index, final ParabolicCurve value) {
        target.accept(value.getTop(), value.getBottom(), value);
    }

    @Override
    public void accept(final double gridLine, final double index, final Object value) {
        // A value that is not a ParabolicCurve throws ClassCastException here, and null passes the
        // cast but then fails on getTop.
        accept(gridLine, index, (ParabolicCurve) value);
    }
}
