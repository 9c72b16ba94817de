/*
 * Adapts the untyped fj function interface to build a velocity pick view for a given tool, passing
 * this function and the captured curve product.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.CurveProduct;
import com.valrinix.experimental.viewer.model.picks.VelocityPickTool;

import fj.F;

class ProductPanelFunction implements F {
    final CurveProduct model;
    final CurveLayer owner;

    ProductPanelFunction(CurveLayer curvelayer, CurveProduct curveproduct) {
        owner = curvelayer;
        model = curveproduct;
    }

    public InteractionHandler createPanel(VelocityPickTool tool) {
        return new VelocityPickView(this, model, tool);
    }

    @Override
    public Object f(Object arg1) {
        // The cast means any argument that is not a VelocityPickTool fails with
        // ClassCastException.
        return createPanel((VelocityPickTool) arg1);
    }
}
