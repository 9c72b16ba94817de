/*
 * A three-dimensional sample grid for a Volume4DProduct. Cell (i0, i1, i2) samples the product's
 * state with axis2's value as x and axis3's value as y. It also passes the fixed SeismicUnit, the
 * inherited sampleKind cast to SeismicKind, and axis1's value as the last argument.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.sample.AbstractSample3D;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.seismic.SeismicUnit;

class Volume4DSampler extends AbstractSample3D {
    final SeismicUnit geometry;
    final Volume4DProduct owner;

    Volume4DSampler(Volume4DProduct product, Series axis1, Series axis2, Series axis3, SeismicUnit seismicUnit) {
        super(axis1, axis2, axis3);
        this.owner = product;
        this.geometry = seismicUnit;
    }

    public Grid2D sampleAt(int i0, int i1, int i2) {
        // The first index feeds the last argument rather than x, so axis order differs from
        // argument order.
        return Volume4DProduct.stateOf(owner).sample(axis2.valueAt(i1), axis3.valueAt(i2), geometry, (SeismicKind) sampleKind, axis1.valueAt(i0));
    }

    @Override
    public Object computeAt(int i0, int i1, int i2) {
        return sampleAt(i0, i1, i2);
    }
}
