package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.volume.VolumeProduct;

import fj.F;

/** What a {@link ProductFormPanel} shows under its product chooser: the seismic data the chosen product holds. */
class SeismicDataFunction implements F {
    final ProductFormPanel owner;

    SeismicDataFunction(final ProductFormPanel owner) {
        this.owner = owner;
    }

    @Override
    public Object f(final Object product) {
        // Without a product the label is blank; otherwise the info is shown in its string form.
        return product == null ? "" : String.valueOf(((VolumeProduct) product).getSeismicInfo());
    }
}
