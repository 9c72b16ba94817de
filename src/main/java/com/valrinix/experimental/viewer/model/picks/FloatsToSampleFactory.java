package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.NullEntry;
import com.valrinix.experimental.sample.Axis2;
import com.valrinix.experimental.sample.Series;

import fj.F3;

/**
 * Fábrica de muestreados regulares a partir de un tamaño, un valor primero y un paso.
 */
class FloatsToSampleFactory implements F3<Float, Float, Float, Series> {

    final RMOModel owner;

    FloatsToSampleFactory(final RMOModel owner) {
        this.owner = owner;
    }

    public Series createSample(final Float size, final Float first,  final Float rate) {
        return Axis2.ofStep(NullEntry.instance, size, first, rate);
    }

    @Override
    public Series f(final Float size, final Float first, final Float rate) {
        return createSample(size, first, rate);
    }
}
