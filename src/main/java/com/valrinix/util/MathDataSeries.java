/*
 * A matrix model for a single data series. The data becomes the only row of a two-dimensional
 * array and is paired with a Matrix built from {1.0}.
 */
package com.valrinix.util;

import com.valrinix.lib.math.Matrix;

import java.util.List;

public class MathDataSeries extends DefaultMatrixModel {
    public MathDataSeries(Interpolation3 interpolation, Comparator2 xComparator, List seriesTitle, List xTexts, double[] data) {
        super(interpolation, xComparator, new Matrix(new double[]{1.0D}, 1, 1), seriesTitle, xTexts, new double[][]{data});
    }
}
