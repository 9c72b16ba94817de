/*
 * Identifies one pick on a 2-D seismic line by its layer, line, trace and sample, and places it on
 * the map along the line's CMP curve; equals and hashCode let it serve as a key in maps and sets.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.Feature;
import com.valrinix.experimental.Renderable2D;
import com.valrinix.experimental.SeismicLine;

/**
 * A pick of a {@link HorizonLayer}: a trace of a seismic line and a sample index. As a
 * SeismicSource it stands for the trace's place on the line.
 */
class SampleHorizonKey extends StyledHorizonKey {
    final HorizonLayer owner;
    final SeismicLine line;
    final int traceIndex;
    final int sampleIndex;

    SampleHorizonKey(HorizonLayer owner, SeismicLine line, int traceIndex, int sampleIndex,
            HorizonConstants constants) {
        this.owner = owner;
        this.line = line;
        this.traceIndex = traceIndex;
        this.sampleIndex = sampleIndex;
    }

    public HorizonLayer getHorizon2() {
        return owner;
    }

    static SeismicLine getSourceData(SampleHorizonKey key) {
        return key.line;
    }

    static int getSourceIndex(SampleHorizonKey key) {
        return key.traceIndex;
    }

    /**
     * Places the key at the trace's sampler position along the line's CMP curve; StyledHorizonKey
     * answers visibility, emptiness, origin and extent from this.
     */
    public Renderable2D getStyle() {
        return Feature.fromScaled(line.cmpCurve, line.getSampler().positionAt(traceIndex));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SampleHorizonKey)) return false;
        SampleHorizonKey k = (SampleHorizonKey) o;
        return k.owner == owner && k.line.equals(line) && k.traceIndex == traceIndex && k.sampleIndex == sampleIndex;
    }

    @Override
    public int hashCode() {
        // Leaves out the owner, which equals compares by identity, so keys that differ only in
        // owner share a hash.
        return (line.hashCode() * 31 + traceIndex) * 31 + sampleIndex;
    }
}
