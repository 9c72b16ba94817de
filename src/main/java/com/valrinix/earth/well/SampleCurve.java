/*
 * Pairs a sample view with a bounding region derived from it: the axis values give the z range and
 * each point's x and y give the x and y ranges. pointMapper and curveMapper hand out fresh
 * SampleExtractor and DataExtractor function instances.
 */
package com.valrinix.earth.well;

import com.valrinix.experimental.BoundingRegion;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.util.RangeAccumulator;

import fj.F;

import java.awt.geom.Point2D;

public class SampleCurve {
    public final SampleView points;
    public final BoundingRegion curve;
    
    public static F pointMapper() {
        return new SampleExtractor();
    }
    
    public static F curveMapper() {
        return new DataExtractor();
    }
    
    /**
     * Takes a region computed elsewhere; the public constructor derives it from the samples
     * instead.
     */
    SampleCurve(final SampleView sourcePoints, final BoundingRegion curve) {
        this.points = sourcePoints;
        this.curve = curve;
    }
    
    public SampleCurve(final SampleView source) {
        this(source, buildCurve(source));
    }
    
    private static BoundingRegion buildCurve(final SampleView samples) {
        final boolean breakOnFirst = WellBase.breakOnFirst;
        final RangeAccumulator xAcc = new RangeAccumulator();
        final RangeAccumulator yAcc = new RangeAccumulator();
        final RangeAccumulator zAcc = new RangeAccumulator();
        // Visits each axis index, feeding the float axis value to the z accumulator and the
        // point's coordinates to x and y, so each range spans the values seen.
        for (int i = 0; i < samples.getAxis().size(); ++i) {
            final float value = samples.getAxis().getFloatValue(i);
            final Point2D point = (Point2D) samples.getPoint(i);
            zAcc.add(value);
            xAcc.add(point.getX());
            yAcc.add(point.getY());
            if (breakOnFirst) {
                break;
            }
        }
        return new BoundingRegion(xAcc.toRange(), yAcc.toRange(), zAcc.toRange());
    }
}
