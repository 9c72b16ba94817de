/*
 * Base for 3-D grids that compute their values as doubles. A float read is the double read
 * narrowed. The second constructor takes the three axes and the coordinate system from an existing
 * volume.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;

public abstract class Grid3 extends AbstractGrid {

    public Grid3(Series series, Series series1, Series series2, CurveProvider provider) {
        super(series, series1, series2, provider);
    }

    public Grid3(SampledVolume volume) {
        super(volume.getFirstAxis(), volume.getSecondAxis(), volume.getThirdAxis(), volume.getProvider());
    }

    @Override
    public float floatValueAt(int i, int j, int k) {
        return (float) doubleValueAt(i, j, k);
    }
}
