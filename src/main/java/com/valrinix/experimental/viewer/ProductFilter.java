/*
 * Gives each volume product an observable boolean used to filter products by survey kind. A
 * product that is not a Volume2DGathersProduct gets a constant false. Any other product gets the
 * result of selecting the stored SeismicKind from its currentMode.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.viewer.model.volume.Volume2DGathersProduct;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ValueWrapper;

import fj.F;

class ProductFilter implements F {
    final SelectionPanel parent;
    final SeismicKind survey;
    final SectionLayer outer;

    ProductFilter(SectionLayer _outer, SelectionPanel _parent, SeismicKind _survey) {
        outer = _outer;
        parent = _parent;
        survey = _survey;
    }

    public ValueWrapper filterProduct(VolumeProduct vp) {
        if (!(vp instanceof Volume2DGathersProduct))
            return ConstantProperty.unnamed(Boolean.FALSE);
        return vp.currentMode.select(survey);
    }

    @Override
    public Object f(Object obj) {
        // A non-VolumeProduct argument fails here with ClassCastException.
        return filterProduct((VolumeProduct) obj);
    }
}
