/*
 * Builds an axis spec for the viewer by projecting the settings' space configuration through the
 * projection of the picks product's fault set. Without a fault set it gives null.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.viewer.model.ViewerSettings;
import com.valrinix.experimental.viewer.model.picks.GatherSetProduct;

import fj.F;

import java.awt.geom.AffineTransform;

class SampleTransformFunction2 implements F<AffineTransform, AxisSpec> {
    final GatherSetProduct product;
    final ViewerSettings model;
    final CompositeViewModel owner;

    SampleTransformFunction2(CompositeViewModel owner, GatherSetProduct picks, ViewerSettings model) {
        this.owner = owner;
        this.product = picks;
        this.model = model;
    }

    @Override
    public AxisSpec f(AffineTransform projection) {
        final GeoReference georef = this.product.getFaultSet();
        // Returning null here lets callers see that no fault set is available yet.
        if (georef == null) return null;

        return georef.getProjection().project(this.model.getSpaceConfig());
    }
}
