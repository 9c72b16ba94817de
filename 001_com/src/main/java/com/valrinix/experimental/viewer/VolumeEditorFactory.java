package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.volume.AbstractVolumeProduct;
import com.valrinix.experimental.viewer.model.volume.Volume2DGathersProduct;
import com.valrinix.experimental.viewer.model.volume.Volume2DProduct;
import com.valrinix.experimental.viewer.model.volume.Volume4DProduct;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;

/** Makes the editor panel of a volume product by its kind. */
class VolumeEditorFactory {
    final SeismicViewerModel model;

    VolumeEditorFactory(SeismicViewerModel model) {
        this.model = model;
    }

    VolumeProductEditor create(VolumeProduct product) {
        if (product instanceof Volume4DProduct)
            return new Volume4DPanel(model, (Volume4DProduct) product);
        if (product instanceof AbstractVolumeProduct)
            return new VolumeLabelPanel(model, (AbstractVolumeProduct) product);
        if (product instanceof Volume2DGathersProduct)
            return new Volume2DGathersPanel(model, (Volume2DGathersProduct) product);
        if (product instanceof Volume2DProduct)
            return new LineListModel(model, (Volume2DProduct) product);
        throw new IllegalArgumentException(String.valueOf(product));
    }
}
