package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ProductModel3;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;

/** The sub-volume presenters (LayerPresenterFactory) of a volume view. */
public class VolumeExtraLayer extends LayerPresenterFactory {
    public VolumeExtraLayer(SeismicViewerModel model, ProductModel3 viewModel) {
        super(model, viewModel);
    }
}
