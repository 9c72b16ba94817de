/*
 * Builds a sample view from a depth-array table. The first row becomes a measured-depth axis, and
 * one x/y point from the third and fourth rows is attached per sample.
 */
package com.valrinix.earth.well;

import com.valrinix.experimental.sample.AbstractSampleRange;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.seismic.MeterUnitB;

import fj.F;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

class PointListFunction implements F {
    PointListFunction(WellSettings value) {
        this.owner = value;
    }

    public SampleView toPoints(double[][] data) {
        boolean singleItem = WellBase.singleItem;
        double[] tvd = data[0];
        double[] x = data[2];
        double[] y = data[3];
        List points = new ArrayList();

        // The point count follows the y row, so the x row must be at least that long.
        for (int i = 0; i < y.length; ++i) {
            points.add(new Point2D.Double(x[i], y[i]));
            if (singleItem) {
                break;
            }
        }

        // The first row is wrapped with the MEASURED_DEPTH unit, and the point list is paired with
        // it sample by sample.
        return AbstractSampleRange.ofList(AbstractSampleRange.ofDoubles(MeterUnitB.MEASURED_DEPTH, tvd), points);
    }

    @Override
    public Object f(Object data) {
        return toPoints((double[][]) data);
    }

    final WellSettings owner;
}
