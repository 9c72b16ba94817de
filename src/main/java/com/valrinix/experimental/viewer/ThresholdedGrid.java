/*
 * Function that masks one grid by another: at each (x, y) it tests the input grid's value against
 * the threshold through the owning painter and returns the output grid's value where the test
 * passes, NaN elsewhere.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.FormatType;
import com.valrinix.experimental.NamedSelector;
import com.valrinix.experimental.interpolation.AbstractBiFunction;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Surface;

class ThresholdedGrid extends AbstractBiFunction {
    final HorizonRegionPainter owner;
    final Surface inputGrid;
    final float threshold;
    final Surface outputGrid;

    ThresholdedGrid(HorizonRegionPainter horizonRegionPainter, FormatType cr, NamedSelector lines, CurveProvider f1, Surface input, float t, Surface output) {
        super(cr, lines, f1);

        this.owner = horizonRegionPainter;
        this.inputGrid = input;
        this.threshold = t;
        this.outputGrid = output;

    }

    @Override
    public double valueAt(double x, double y) {
        // The input value is narrowed to float before the test, so the comparison sees only float
        // precision.
        float u = (float)inputGrid.valueAt(x, y);
        return HorizonRegionPainter.passesThreshold(owner, u, threshold) ? outputGrid.valueAt(x, y) : Double.NaN;
    }


}
