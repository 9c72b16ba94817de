package com.valrinix.nostradamus;

import com.valrinix.util.ui.ByteColorMap;

import fj.F;
import fj.P3;

/**
 * Returns the first element of a triple, or null for a null triple.
 */
class Tuple3FirstFunction implements F {

    final SimulationModel owner;

    Tuple3FirstFunction(SimulationModel owner) {
        this.owner = owner;
    }

    public ByteColorMap unwrap(final P3 n3) {
        return n3 == null? null: (ByteColorMap)n3._1();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object f(Object arg) {
        return unwrap((P3) arg);
    }

}
