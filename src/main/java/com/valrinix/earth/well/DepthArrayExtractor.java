/*
 * Turns a well trajectory into four parallel metre arrays of measured depth, true vertical depth,
 * x and y. Only stations where all four values are defined are kept. The result is exposed as a
 * functional-java function, and its row order is what PointListFunction and
 * SampleFromArrayFunction index into.
 */
package com.valrinix.earth.well;

import cern.colt.list.DoubleArrayList;

import com.valrinix.util.fileio.MeasurementType;

import fj.F;

import org.jscience.physics.units.SI;

class DepthArrayExtractor implements F {
    DepthArrayExtractor(WellSettings value) {
        this.owner = value;
    }

    /**
     * Returns rows in the order measured depth, true vertical depth, x, y, or null when no station
     * survives.
     */
    public double[][] extractDepthArrays(WellTrajectory trajectory) {
        boolean singleItem = WellBase.singleItem;
        // The loop bound comes from this array, so the other three arrays must be at least as long
        // or indexing throws.
        double[] depths = trajectory.getValuesInUnit(MeasurementType.measuredDepth, SI.METER);
        double[] verticalDepths = trajectory.getValuesInUnit(MeasurementType.trueVerticalDepth, SI.METER);
        double[] xs = trajectory.getValuesInUnit(MeasurementType.absoluteX, SI.METER);
        double[] ys = trajectory.getValuesInUnit(MeasurementType.absoluteY, SI.METER);

        DoubleArrayList trueVerticalDepths = new DoubleArrayList();
        DoubleArrayList measuredDepths = new DoubleArrayList();
        DoubleArrayList xs2 = new DoubleArrayList();
        DoubleArrayList ys2 = new DoubleArrayList();
        // keep only the stations where every coordinate is defined
        for (int i = 0; i < depths.length; i++) {
            double depth = depths[i];
            // A NaN in any coordinate drops the whole station from all four lists, which keeps the
            // indexes aligned. For example, depths [100, 200, 300] with xs [1, NaN, 3] give
            // measured depths [100, 300].
            if (!Double.isNaN(depth)) {
                double abscissa = xs[i];
                if (!Double.isNaN(abscissa)) {
                    double ordinate = ys[i];
                    if (!Double.isNaN(ordinate)) {
                        double trueVerticalDepth = verticalDepths[i];
                        if (!Double.isNaN(trueVerticalDepth)) {
                            measuredDepths.add(depth);
                            trueVerticalDepths.add(trueVerticalDepth);
                            xs2.add(abscissa);
                            ys2.add(ordinate);
                        }
                    }
                }
            }
            if (singleItem) {
                break;
            }
        }

        // Colt's elements() returns the backing array, so trimming makes each array's length equal
        // its size with no unused trailing slots.
        measuredDepths.trimToSize();
        trueVerticalDepths.trimToSize();
        xs2.trimToSize();
        ys2.trimToSize();
        // An empty result is reported as null rather than as four empty arrays.
        if (measuredDepths.size() == 0) {
            return (double[][]) null;
        }

        return new double[][]{
                measuredDepths.elements(),
                trueVerticalDepths.elements(),
                xs2.elements(),
                ys2.elements(),
        };
    }

    @Override
    public Object f(Object trajectory) {
        return extractDepthArrays((WellTrajectory) trajectory);
    }

    final WellSettings owner;
}
