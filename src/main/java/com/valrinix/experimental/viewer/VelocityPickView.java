/*
 * A handle that moves a curve's velocity pick. setPoint converts view coordinates into a time and
 * a velocity, stores them in the tool and refreshes the curve layer, while getPoint maps the
 * stored pick back to a view position.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.Measurement;
import com.valrinix.experimental.viewer.model.CurveProduct;
import com.valrinix.experimental.viewer.model.picks.VelocityPickTool;

import java.awt.geom.Point2D;

/**
 * Class used to set velocity
 *
 */
class VelocityPickView extends AbstractViewBase {
    final ProductPanelFunction panel;

    VelocityPickView(ProductPanelFunction panel, CurveProduct curve, VelocityPickTool tool) {
        super(curve, tool);
        this.panel = panel;
    }

    @Override
    protected void setPoint(double x, double y) {
        // x converts through the view model and y through the view context, both reached through
        // the panel's owner.
        float time = (float) CurveLayer.getViewModel(panel.owner).toXValue(x);
        float velocity = (float) CurveLayer.getViewContext(panel.owner).toYValue(y);
        ((VelocityPickTool) tool).setPick(time, velocity);
        CurveLayer.refreshView(panel.owner);
    }

    @Override
    public Point2D getPoint() {
        Measurement pick = ((VelocityPickTool) tool).getPick();

        // With no pick set there is no point, and null is returned.
        if (pick == null)
            return null;

        float time = pick.getMaximum();
        float velocity = pick.scaleBy(time);

        return CurveLayer.getViewState(panel.owner).toViewPoint(time, velocity);
    }
}
