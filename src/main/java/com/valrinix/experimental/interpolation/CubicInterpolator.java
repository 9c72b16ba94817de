/*
 * Interpolates a sampled curve with Catmull-Rom cubics. A position is converted to a fractional
 * index on the grid's series, and the four samples around it are blended by the fraction.
 * Positions whose whole index lacks one sample before it or two after it return NaN.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;

class CubicInterpolator extends AbstractRealFunction {
    final Grid2D grid;
    private final Series series;
    final CubicFactory factory;

    CubicInterpolator(CubicFactory cubicFactory, CurveProvider curveProvider, CurveProvider curveProvider2, Grid2D grid2D) {
        super(curveProvider, curveProvider2);
        this.factory = cubicFactory;
        this.grid = grid2D;
        this.series = (Series) grid2D.getBase();
    }

    @Override
    public double evaluate(double d) {
        double indexOf = this.series.toIndex(d);
        int i = (int) indexOf;
        // In a 10-sample series, index 3.25 uses samples 2 to 5 with t = 0.25. Index 0.5 gives i =
        // 0, and index 8.2 gives i + 2 = 10, so both return NaN; negative indexes truncate toward
        // 0 and also give NaN.
        return (i < 1 || i + 2 >= this.series.size()) ? Double.NaN : CatmullRom.catmullRom(indexOf - i, this.grid.getDouble(i - 1), this.grid.getDouble(i), this.grid.getDouble(i + 1), this.grid.getDouble(i + 2));
    }

    @Override
    public float evaluate(float f) {
        float indexOf = this.series.toIndex(f);
        int i = (int) indexOf;
        return (i < 1 || i + 2 >= this.series.size()) ? Float.NaN : CatmullRom.catmullRom(indexOf - i, this.grid.getFloat(i - 1), this.grid.getFloat(i), this.grid.getFloat(i + 1), this.grid.getFloat(i + 2));
    }
}
