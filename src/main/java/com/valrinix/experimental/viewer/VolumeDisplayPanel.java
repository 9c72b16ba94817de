package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ValueWrapper;

import fj.F;

/** Which volume products a display shows: each visible one, or, when it shows the selected only, each visible selected one. */
public class VolumeDisplayPanel {
    private final F visibility;

    public VolumeDisplayPanel(boolean selectedOnly) {
        // Whether only selected products are shown is fixed for the panel's life.
        visibility = new ProductVisibilityFunction(this, new ConstantProperty(Boolean.valueOf(selectedOnly)));
    }

    public ValueWrapper visibilityOf(VolumeProduct product) {
        // The visibility function must return a ValueWrapper, or the cast throws.
        return (ValueWrapper) visibility.f(product);
    }
}
