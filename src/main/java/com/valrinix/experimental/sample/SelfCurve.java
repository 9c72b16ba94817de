/*
 * An OffsetGrid window over volume that also holds, in owner, the ArraySample2D it was made from.
 */
package com.valrinix.experimental.sample;

class SelfCurve extends OffsetGrid {
    final ArraySample2D owner;
    SelfCurve(ArraySample2D source, DataVolume volume, int offsetLine, int offsetTrace, int lineCount, int traceCount) {
        super(volume, offsetLine, offsetTrace, lineCount, traceCount);
        this.owner = source;
    }
    @Override
    public DataVolume getTransposed() {
        return this;
    }
}
