package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;

/** Makes the editor panel of a volume product by its kind. */
class VolumeEditorFactory {
    final SeismicViewerModel model;

    VolumeEditorFactory(SeismicViewerModel model) {
        this.model = model;
    }

    /** The editor of the product's kind, as the session's volume view factory (VolumeViewFactory) makes them. */
    VolumeProductEditor create(VolumeProduct product) {
        // A new VolumeViewFactory is made per call; a result that is not a VolumeProductEditor
        // throws ClassCastException.
        return (VolumeProductEditor) new VolumeViewFactory(model).dispatch(product);
    }
}
