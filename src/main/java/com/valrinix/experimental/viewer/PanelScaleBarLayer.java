/*
 * A scale bar layer whose factor is the reciprocal of the panel's georeference y scale.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ViewModelBase;

/**
 * Scales the map according to y scale
 *
 */
class PanelScaleBarLayer extends ScaleBarLayer {
    final ViewerPanel2 panel;

    PanelScaleBarLayer(ViewerPanel2 panel, ViewModelBase viewModelBase) {
        super(viewModelBase);
        this.panel = panel;
    }

    /**
     * Example: a y scale of 4 gives a factor of 0.25, and a y scale of zero gives infinity under
     * double division.
     */
    @Override
    protected double getScaleFactor() {
        return 1.0 / panel.viewModel.getGeoReference().getYScale();
    }
}
