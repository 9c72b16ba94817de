package com.valrinix.experimental.viewer.model;

import fj.F3;

/**
 * The product a viewer model shows, given again whenever its quantity or unit system changes
 * (the units themselves are read by the display through {@link ViewerModel5#units} and {@link ViewerModel5#unitSystem}).
 */
class UnitConverter2 implements F3 {
    final ViewerModel5 owner;

    UnitConverter2(ViewerModel5 owner) {
        this.owner = owner;
    }

    @Override
    public Object f(Object product, Object quantity, Object unitSystem) {
        // Quantity and unit system are ignored: the product comes back exactly as passed in.
        return product;
    }
}
