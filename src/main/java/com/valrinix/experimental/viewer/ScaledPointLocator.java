/*
 * Links pointer movement on a ContourLayer to the scale value of a ScaledVolumeProduct, and back.
 * onMoved maps only the x coordinate through the host data model to a value and stores it with
 * notification. getCurrentPoint returns null while no scale value is set. Otherwise it locates the
 * point from the value's Poisson ratio and a point the host options compute for the current view
 * state.
 */
package com.valrinix.experimental.viewer;

import java.awt.geom.Point2D;

import com.valrinix.experimental.DispersionModel;
import com.valrinix.experimental.viewer.model.ContourLayer;
import com.valrinix.experimental.viewer.model.picks.ScaledVolumeProduct;

class ScaledPointLocator extends ProductViewBase {

    final ViewFactory host;

    ScaledPointLocator(final ViewFactory factory, final ContourLayer viewer, final ScaledVolumeProduct model1) {
        super(viewer, model1);
        host = factory;
    }

    @Override
    protected void onMoved(double x, double y) {
        ScaledVolumeProduct volume = (ScaledVolumeProduct) product;
        volume.scaleValue.setValueNotify((float) host.dataModel.getValueForDepth(x));
    }

    @Override
    public Point2D getCurrentPoint() {
        ScaledVolumeProduct volume = (ScaledVolumeProduct) product;
        final DispersionModel value = volume.getScaleValue();
        if (value == null)
            return null;
        return host.dataModel.locate(value.getPoissonRatio(),
                host.options.computePoint(value, host.dataModel.getViewState()));
    }
}
