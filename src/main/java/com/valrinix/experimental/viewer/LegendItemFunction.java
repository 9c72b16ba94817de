/*
 * An fj function that maps a product model to its colour bar palette, for places that expect an F
 * from the model to a GradientPalette.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ui.GradientPalette;

import fj.F;

class LegendItemFunction implements F<com.valrinix.experimental.viewer.model.ViewerModel3,GradientPalette>
{
    final VolumeProductListPanel owner;

    LegendItemFunction(VolumeProductListPanel owner)
    {
        this.owner = owner;
    }

    public GradientPalette f(com.valrinix.experimental.viewer.model.ViewerModel3 productModel3)
    {
        return productModel3.getColourBar();
    }
}
