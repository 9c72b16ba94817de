/*
 * Function adapter that builds a NodeTriple from three volumes, in argument order. The NodeTriple
 * is given this factory, which leads back to the owning DataRequests.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.interpolation.Volume2;
import com.valrinix.process.TripleResultProvider;

import fj.F3;

class ProcessFactory implements F3 {
    final DataRequests owner;

    ProcessFactory(DataRequests owner) {
        this.owner = owner;
    }

    public TripleResultProvider createProcess(Volume2 volume2, Volume2 volume21, Volume2 volume22) {
        // The factory itself is passed so the result can reach the DataRequests owner.
        return new NodeTriple(this, volume2, volume21, volume22);
    }

    @Override
    public Object f(Object o, Object o1, Object o2) {
        return createProcess((Volume2) o, (Volume2) o1, (Volume2) o2);
    }
}
