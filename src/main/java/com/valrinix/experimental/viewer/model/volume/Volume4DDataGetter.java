/*
 * Reads the SeismicKind of a Volume4D as an fj F. A null volume yields SeismicKind.NONE instead of
 * failing; otherwise getKind() is cast to SeismicKind.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.seismic.Volume4D;

import fj.F;

class Volume4DDataGetter implements F {
    final Volume4DProduct product;

    Volume4DDataGetter(Volume4DProduct volume4DProduct) {
        this.product = volume4DProduct;
    }

    public SeismicKind getData(Volume4D volume4D) {
        return volume4D == null ? SeismicKind.NONE : (SeismicKind) volume4D.getKind();
    }

    /* Bridge method */
    @Override
    public Object f(Object o) {
        return getData((Volume4D) o);
    }
}
