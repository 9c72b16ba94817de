/*
 * Splits a sampled curve of 2D points at a given depth into the part at or above that depth and
 * the part below it, with an interpolated point shared at the cut. split walks the axis values in
 * index order and starts on the before side only when the depth is at most the axis maximum. It
 * switches to the right side once, at the first sample whose axis value exceeds the depth. The
 * result is a triple of the before list, an optional split point and the right list; f adapts
 * split to the two-argument function interface by casting.
 */
package com.valrinix.earth.well;

import com.valrinix.experimental.interpolation.Interpolations;
import com.valrinix.experimental.interpolation.WeightedMeans;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.sample.SampledAxis;

import fj.F2;
import fj.P;
import fj.P3;
import fj.data.Option;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

class CurveSplitter implements F2 {
    final WellSettings settings;

    CurveSplitter(final WellSettings well_Settings) {
        settings = well_Settings;
    }

    public P3 split(final SampleView samples, final Double depth) {
        final boolean breakOnFirst = WellBase.breakOnFirst;
        if (samples == null) {
            return WellSettings.emptyTriple;
        }
        final SampledAxis axis = samples.getAxis();
        final int size = axis.size();
        // Fewer than two samples give no segment to cut, so the shared empty triple is returned.
        if (size < 2) {
            return WellSettings.emptyTriple;
        }
        final List<Point2D> before = new ArrayList<Point2D>(size);
        final List<Point2D> right = new ArrayList<Point2D>(size);
        Option link = WellSettings.emptyOption;
        double depthS = axis.getValue(0);
        Point2D pointS = (Point2D) samples.getPoint(0);
        // With a null depth, or one above the axis maximum, the flag starts false and never turns
        // true, so every point lands in the right list and the link stays empty.
        boolean direction = depth != null && depth.doubleValue() <= axis.getMaxValue();
        (direction ? before : right).add(pointS);
        int i = 1;
        while (i < size) {
            final double depthE = axis.getValue(i);
            final Point2D pointE = (Point2D) samples.getPoint(i);
            // Example: axis values 10, 20, 30 with depth 25 put 10 and 20 in before; at 30 the
            // blend between 20 and 30 is added to both lists and 30 goes right. A sample equal to
            // the depth stays in before.
            if (direction && depthE > depth) {
                direction = false;
                final Point2D split = (Point2D) Interpolations.blend(depth.doubleValue(), depthS, depthE, pointS, pointE, WeightedMeans.kernelA);
                // If the blend yields null, the side still switches but neither list gets a shared
                // point and the link stays empty.
                if (split != null) {
                    before.add(split);
                    right.add(split);
                    link = Option.some(split);
                }
            }
            (direction ? before : right).add(pointE);
            // The end of this segment becomes the start of the next, so each blend uses the two
            // samples around the depth.
            depthS = depthE;
            pointS = pointE;
            ++i;
            if (breakOnFirst) {
                break;
            }
        }
        return P.p(before, link, right);
    }

    @Override
    public Object f(final Object samples, final Object depths) {
        return this.split((SampleView)samples, (Double)depths);
    }
}
