/*
 * Holds three Volume2 results, which the TripleResultProvider getters return unchanged in the
 * order the constructor received them, together with the ProcessFactory passed in. Every field is
 * final, so an instance never changes once built. The constructor does no checks, so any of the
 * volumes may be null.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.interpolation.Volume2;
import com.valrinix.process.TripleResultProvider;

class NodeTriple implements TripleResultProvider {
    final Volume2 first;
    final Volume2 second;
    final Volume2 third;
    final ProcessFactory factory;

    NodeTriple(ProcessFactory paramProcessFactory, Volume2 paramVolume1, Volume2 paramVolume2, Volume2 paramVolume3) {
        this.factory = paramProcessFactory;
        this.first = paramVolume1;
        this.second = paramVolume2;
        this.third = paramVolume3;
    }

    @Override
    public Volume2 getFirst() {
        return this.first;
    }

    @Override
    public Volume2 getSecond() {
        return this.second;
    }

    @Override
    public Volume2 getThird() {
        return this.third;
    }
}
