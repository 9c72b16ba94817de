/*
 * A two-dimensional sample grid over two Series axes for a Volume3DProduct. Cell (i, i2) is
 * sampled through the product's listener at axis1's value as x and axis2's value as y. The call
 * also passes the fixed SeismicUnit, SeismicKind.NONE and 0.0f as the last argument.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.sample.AbstractSample2D;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.seismic.SeismicUnit;

class SliceSampler extends AbstractSample2D {
    final SeismicUnit geometry;
    final Volume3DProduct owner;

    SliceSampler(Volume3DProduct product, Series axis1, Series axis2, SeismicUnit seismicUnit) {
        super(axis1, axis2);
        this.owner = product;
        this.geometry = seismicUnit;
    }

    public Grid2D sampleSlice(int i, int i2) {
        return Volume3DProduct.getListener(owner).sampleWithDefaults(axis1.valueAt(i), axis2.valueAt(i2), geometry, SeismicKind.NONE, 0.0f);
    }

    @Override
    public Object valueAt(int i, int i2) {
        return sampleSlice(i, i2);
    }
}
