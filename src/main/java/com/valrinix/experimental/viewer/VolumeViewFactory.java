/*
 * Dispatcher that maps each kind of volume product to an editor view built for the owning
 * SeismicViewerModel. Each handler override delegates to a matching create method that constructs
 * the view from the owner and the product. 2D products get a LineListModel, 2D gathers a
 * Volume2DGathersPanel and 4D products a Volume4DPanel. Plain 3D products and both gather-3D kinds
 * share VolumeLabelPanel, and unrecognised products yield null instead of a view.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.volume.Gather3DProduct;
import com.valrinix.experimental.viewer.model.volume.Gather3DVariantProduct;
import com.valrinix.experimental.viewer.model.volume.Volume2DGathersProduct;
import com.valrinix.experimental.viewer.model.volume.Volume2DProduct;
import com.valrinix.experimental.viewer.model.volume.Volume3DProduct;
import com.valrinix.experimental.viewer.model.volume.Volume4DProduct;

final class VolumeViewFactory extends VolumeProductDispatcher {

    final SeismicViewerModel owner;

    VolumeViewFactory(final SeismicViewerModel model) {
        super();
        owner = model;
    }

    protected VolumeProductEditor createView2D(final Volume2DProduct product) {
        return new LineListModel(owner, product);
    }

    protected VolumeProductEditor createGathersView(final Volume2DGathersProduct product) {
        return new Volume2DGathersPanel(owner, product);
    }

    protected VolumeProductEditor createView3D(final Volume3DProduct product) {
        return new VolumeLabelPanel(owner, product);
    }

    protected VolumeProductEditor createView4D(final Volume4DProduct product) {
        return new Volume4DPanel(owner, product);
    }

    protected VolumeProductEditor createDbbView(final Gather3DProduct product) {
        return new VolumeLabelPanel(owner, product);
    }

    protected VolumeProductEditor createDcbView(final Gather3DVariantProduct product) {
        return new VolumeLabelPanel(owner, product);
    }

    /**
     * Null means no view, so anything consuming this dispatcher's result must handle null for
     * unrecognised products.
     */
    protected VolumeProductEditor createEmptyView() {
        return null;
    }

    // VolumeProductDispatcher

    @Override
    protected Object handleUnknownProduct() {
        return createEmptyView();
    }

    @Override
    protected Object handleGather3DVariantProduct(final Gather3DVariantProduct product) {
        return createDcbView(product);
    }

    @Override
    protected Object handleGather3DProduct(final Gather3DProduct product) {
        return createDbbView(product);
    }

    @Override
    protected Object handle4DProduct(final Volume4DProduct product) {
        return createView4D(product);
    }

    @Override
    protected Object handle3DProduct(final Volume3DProduct product) {
        return createView3D(product);
    }

    @Override
    protected Object handle2DGathersProduct(final Volume2DGathersProduct product) {
        return createGathersView(product);
    }

    @Override
    protected Object handle2DProduct(final Volume2DProduct product) {
        return createView2D(product);
    }
}
