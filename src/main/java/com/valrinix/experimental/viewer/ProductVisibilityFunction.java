/*
 * For each volume product, builds a value that combines the captured context property with the
 * product's visible and selected values through a VisibilityCombiner.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

import fj.F;

class ProductVisibilityFunction implements F {
    final ConstantProperty context;
    final VolumeDisplayPanel owner;

    ProductVisibilityFunction(VolumeDisplayPanel displayPanel, ConstantProperty constantProperty) {
        owner = displayPanel;
        context = constantProperty;
    }

    public ValueWrapper load(VolumeProduct product) {
        // The combined value is made by zip3 from the default Thunk options, with the combiner
        // given this function.
        return Thunk.defaultOptions().zip3(context, product.visible, product.selected, new VisibilityCombiner(this));
    }

    @Override
    public Object f(Object arg1) {
        // Any argument that is not a VolumeProduct fails with ClassCastException at this cast.
        return load((VolumeProduct) arg1);
    }
}
