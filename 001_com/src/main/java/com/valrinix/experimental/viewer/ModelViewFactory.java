package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.BaseViewerModel;

class ModelViewFactory implements Mapper2 {
    final VolumeController owner;

    ModelViewFactory(VolumeController volumeController) {
        owner = volumeController;
    }

    public AbstractGLViewer create(BaseViewerModel model) {
        return new ProductOverlayRenderer(VolumeController.getOwner(owner),
                model,
                VolumeController.getController(owner).nameSuffix);
    }

    @Override
    public AbstractGLViewer map(Object obj) {
        return create((BaseViewerModel) obj);
    }
}
