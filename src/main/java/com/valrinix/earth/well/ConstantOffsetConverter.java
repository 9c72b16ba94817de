package com.valrinix.earth.well;

import com.valrinix.earth.location.timedepth.DepthDatum2;

import org.jscience.physics.quantities.Length;

/** Measured depths from one reference (kelly bushing, sea level, ...) to another: a constant offset. */
class ConstantOffsetConverter extends DepthConverter {
    private final Length offset;

    ConstantOffsetConverter(DepthDatum2 fromSystem, DepthDatum2 toSystem, Length offset) {
        super(fromSystem, toSystem);
        this.offset = offset;
    }

    @Override
    public Length convert(Length depth) {
        // The sign of offset sets the direction: a positive offset makes every depth deeper by the
        // same amount.
        return (Length) depth.plus(offset);
    }
}
