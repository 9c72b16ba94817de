/*
 * Turns a four-row double matrix into a SampleCurve. Row 1 becomes a sample range in metres, and
 * rows 2 and 3 are paired by index into points, with row 2 as x and row 3 as y. Row 0 is never
 * read.
 */
package com.valrinix.earth.well;

import com.valrinix.experimental.sample.AbstractSampleRange;
import com.valrinix.experimental.seismic.DistanceUnit;

import fj.F;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

class CurveBuilderFunction implements F {

    final WellSettings owner;

    CurveBuilderFunction(WellSettings well2Settings) {
        owner = well2Settings;
    }

    public SampleCurve buildCurve(double[][] wellmeta) {
        boolean flag = WellBase.breakOnFirst;
        double[] x = wellmeta[1];
        double[] y = wellmeta[2];
        double[] v = wellmeta[3];
        List<Point2D> points = new ArrayList<Point2D>();
        int i = 0;
        // Row 3's length drives the loop, so row 2 must be at least as long. When
        // WellBase.breakOnFirst is set, only one point is kept.
        while (i < v.length) {
            points.add(new Point2D.Double(y[i], v[i]));
            i++;
            if (flag) {
                break;
            }
        }
        return new SampleCurve(AbstractSampleRange.ofList(
                AbstractSampleRange.ofDoubles(DistanceUnit.METRE, x), points));
    }

    @Override
    public Object f(Object wellmeta) {
        return buildCurve((double[][]) wellmeta);
    }
}
