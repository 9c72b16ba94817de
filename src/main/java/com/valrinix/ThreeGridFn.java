/*
 * For a map point (east, north), slices up to three volumes along the shared series and returns a
 * table of three double arrays in fixed order: primary, secondary, tertiary. An absent volume
 * leaves a null row instead of shifting the others, so a reader can always select a volume's
 * samples by row index.
 */
package com.valrinix;

import com.valrinix.experimental.interpolation.Volume2;
import com.valrinix.experimental.sample.Series;
import com.valrinix.util.math.vector.VectorMath;

import fj.F2;

class ThreeGridFn implements F2 {
    final Volume2 primary;
    final Series context;
    final Volume2 secondary;
    final Volume2 tertiary;
    final SeismicProcessor owner;

    ThreeGridFn(SeismicProcessor processor, Volume2 primaryGrid, Series sampleSeries, Volume2 secondaryGrid, Volume2 tertiaryGrid) {
        this.owner = processor;
        this.primary = primaryGrid;
        this.context = sampleSeries;
        this.secondary = secondaryGrid;
        this.tertiary = tertiaryGrid;
    }

    public double[][] evaluateAll(Float east, Float north) {
        // A null east or north throws when it is unboxed into evaluate's float parameters.
        return new double[][]{
                primary == null ? null : evaluate(context, primary, east, north),
                secondary == null ? null : evaluate(context, secondary, east, north),
                tertiary == null ? null : evaluate(context, tertiary, east, north)
        };
    }

    protected double[] evaluate(Series series, Volume2 volume2, float f, float f2) {
        // The slice at the point is converted to doubles through VectorMath, and a null volume
        // gives null.
        return volume2 == null ? null : VectorMath.toDoubles(volume2.sliceAt(f, f2, series));
    }

    @Override
    public Object f(Object obj1, Object obj2) {
        return evaluateAll((Float)obj1, (Float)obj2);
    }
}
