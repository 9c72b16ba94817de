package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ActionBase;

import java.awt.geom.AffineTransform;

/**
 * A view model's transform from pixels to scaled axis coordinates: along each axis a pixel is
 * the axis' scale wide and pixel 0 sits at the axis' scaled minimum (the inverse is the primary transform).
 */
class AffineTransformSupplier extends ActionBase {
    final ViewModelBase owner;

    AffineTransformSupplier(ViewModelBase owner) {
        this.owner = owner;
    }

    protected AffineTransform computeTransform() {
        AxisRangeModel primary = owner.primaryAxis();
        AxisRangeModel secondary = owner.secondaryAxis();
        // Either axis missing gives the identity transform.
        if (primary == null || secondary == null) {
            return new AffineTransform();
        }
        // With scale 0.5 and scaled minimum 100, pixel 10 maps to 0.5 × 10 + 100 = 105.
        return new AffineTransform(primary.getScale(), 0.0, 0.0, secondary.getScale(),
                primary.getScaledMin(), secondary.getScaledMin());
    }

    @Override
    protected Object compute() {
        return computeTransform();
    }
}
