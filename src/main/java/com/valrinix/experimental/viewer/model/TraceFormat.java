package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.SeismicLine;

import fj.P2;

/** A seismic line with its distance from a well, shown under the given label. */
class TraceFormat extends P2 {
    final SeismicLine line;
    final float distance;
    final String label;

    TraceFormat(SeismicLine line, float distance, String label) {
        this.line = line;
        this.distance = distance;
        this.label = label;
    }

    @Override
    public Object _1() {
        return line;
    }

    @Override
    public Object _2() {
        // Boxed anew on each call, so repeated calls give equal but not identical objects.
        return Float.valueOf(distance);
    }

    @Override
    public String toString() {
        // Lists show the label, not the pair.
        return label;
    }
}
