/*
 * Sample-region painter for a volume product on a settings view; it uses the inverse projection of
 * the product's geometry as its sampler and hands the settings' showLabels property to
 * attachSources.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.viewer.model.ViewerSettings;
import com.valrinix.experimental.viewer.model.volume.AbstractVolumeProduct;
import com.valrinix.experimental.viewer.model.volume.AbstractVolumeRenderer;
import com.valrinix.util.Observable2;

public class VolumeSliceOverlay extends SampleRegionPainter {

    public VolumeSliceOverlay(ViewerSettings settings, AbstractVolumeProduct product, AbstractVolumeRenderer axis) {
        super(settings, product, axis);
        attachSources(new Observable2[]{settings.showLabels});
    }

    /**
     * The product context's geometry must be a GeoReference, otherwise the cast throws
     * ClassCastException; createSampler returns this same result.
     */
    protected AxisSpec createSource() {
        GeoReference geoReference = (GeoReference) product.getProductContext().getGeometry();
        return geoReference.getInverseProjection();
    }

    @Override
    protected Mapping createSampler() {
        return createSource();
    }
}
