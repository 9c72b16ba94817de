/*
 * An info row for a 4D volume product whose shown value is the product's derived value, mapped
 * through a VolumeNameFunction2 that is given this row. formatName turns the four axes into text
 * with the inherited describeSamples.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.volume.Volume4DProduct;
import com.valrinix.util.Thunk;

/** The editor row of a 4D volume product: its four axes described (VolumeNameFunction2). */
class Volume4DPanel extends AbstractInfoRowBuilder {

    Volume4DPanel(SeismicViewerModel model, Volume4DProduct product) {
        super(model, product);
    }

    @Override
    protected Thunk createValueSource() {
        // The mapping is rebuilt whenever the base asks for a source, and it holds this row so the
        // function can call formatName.
        return product.derived.map(new VolumeNameFunction2(this));
    }

    String formatName(Series[] axes) {
        return describeSamples(axes);
    }
}
