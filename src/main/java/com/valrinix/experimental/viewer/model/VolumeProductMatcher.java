/*
 * Function that returns the stored product only for a seismic kind equal to the source function's
 * dataType, and null for any other kind.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;

import fj.F;

class VolumeProductMatcher implements F {
    final VolumeProduct product;
    final VolumeProductFunction source;

    VolumeProductMatcher(final VolumeProductFunction source, final VolumeProduct product) {
        this.source = source;
        this.product = product;
    }

    public VolumeProduct matchProduct(final SeismicKind seismicKind) {
        VolumeProduct product;
        // The kinds are compared with equals, not identity, so distinct but equal kind objects
        // also match.
        if (this.source.dataType.equals(seismicKind)) {
            product = this.product;
        }
        else {
            product = null;
        }
        return product;
    }

    @Override
    public Object f(final Object o) {
        return this.matchProduct((SeismicKind)o);
    }
}
