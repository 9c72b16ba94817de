/*
 * Supplies the scale bar with the reciprocal of the view's geo-reference x scale. The value is
 * read on every call, so it follows the current reference. For example, an x scale of 0.5 gives
 * 2.0.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ViewModelBase;

class ScaleFactorProvider extends ScaleBarLayer {
    final ViewerPanel2 owner;

    ScaleFactorProvider(ViewerPanel2 owner0, ViewModelBase viewModel0) {
        super(viewModel0);
        owner = owner0;
    }

    protected double getScaleFactor() {
        return 1.0 / owner.viewModel.getGeoReference().getXScale();
    }
}
