package com.valrinix.earth.well;

import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.location.core.CoordinateFactory;
import com.valrinix.earth.location.core.Dimension2;
import com.valrinix.earth.location.core.Space;
import com.valrinix.earth.location.timedepth.DepthDatum2;

import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;

/**
 * Vertical depths to measured depths along a deviated well: the vertical depth is moved to the reference of the
 * deviation survey by the offset, then taken back to the measured depth through the survey's MD-TVD space.
 */
class TimeDepthConverter extends DepthConverter {
    private final Space space;
    private final Length offset;

    TimeDepthConverter(DepthDatum2 fromSystem, DepthDatum2 toSystem, Space space, Length offset) {
        super(fromSystem, toSystem);
        this.space = space;
        this.offset = offset;
    }

    @Override
    public Length convert(Length depth) {
        double tvd = ((Length) depth.plus(offset)).to(Dimension2.DEPTH.getUnit()).getAmount();
        Coordinate vertical = CoordinateFactory.fromDimensions(new Dimension2[]{ Dimension2.DEPTH })
            .toPoint(new double[]{ tvd });
        Coordinate md = space.normalize(vertical);
        return (Length) Quantity.valueOf(md.getOrdinateFor(Dimension2.SPATIAL_DISTANCE),
            Dimension2.SPATIAL_DISTANCE.getUnit());
    }
}
