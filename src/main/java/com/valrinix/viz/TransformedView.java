/*
 * An AxisSpec over a given base AffineTransform that reports the two axis renderers from
 * TransformSupplier as its extent and range, overriding what AxisSpec itself would return.
 */
package com.valrinix.viz;

import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.interpolation.RangeProvider;
import com.valrinix.experimental.interpolation.Transformation;

import java.awt.geom.AffineTransform;

class TransformedView extends AxisSpec {
    final Transformation startView;
    final Transformation endView;
    final TransformSupplier owner;

    TransformedView(TransformSupplier owner,
                    RangeProvider startAxis,
                    RangeProvider endAxis,
                    AffineTransform base,
                    Transformation startView,
                    Transformation endView) {
        super(startAxis, endAxis, base);
        this.owner = owner;
        this.startView = startView;
        this.endView = endView;
    }

    /**
     * Extent is the primary-axis renderer and range is the secondary one, in the order
     * TransformSupplier passes them.
     */
    @Override
    public Transformation getExtent() {
        return startView;
    }

    @Override
    public Transformation getRange() {
        return endView;
    }
}
