/*
 * Base for 3-D grids whose values come as floats. A double read is floatValueAt widened. The
 * second constructor takes the three axes and the coordinate system from an existing volume.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;

public abstract class Grid3Double extends AbstractGrid {

    public Grid3Double(Series series, Series series1, Series series2, CurveProvider provider) {
        super(series, series1, series2, provider);
    }

    public Grid3Double(SampledVolume volume) {
        super(volume.getFirstAxis(), volume.getSecondAxis(), volume.getThirdAxis(), volume.getProvider());
    }

    @Override
    public double doubleValueAt(int i, int j, int k) {
        return floatValueAt(i, j, k);
    }
}
