package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.experimental.viewer.model.volume.AbstractVolumeRenderer;
import com.valrinix.experimental.viewer.model.volume.Gather3DProduct;

/** Draws a 3-D gather product's traces over a section view, as the volume products' traces are drawn. */
public class LineSegmentPainter extends VolumeTraceRenderer {

    /**
     * Adds no behaviour to VolumeTraceRenderer; only the constructor limits the product to a
     * Gather3DProduct.
     */
    public LineSegmentPainter(Gather3DProduct product, AbstractVolumeRenderer renderer, ViewModelBase viewModel) {
        super(product, renderer, viewModel);
    }
}
