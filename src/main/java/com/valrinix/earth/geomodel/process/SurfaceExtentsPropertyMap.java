/*
 * Bilinear property map that wraps another map but reports the extents of a horizon source's
 * primary property in place of its own. The process field holds the owning
 * DeliveryVelocityModellingProcess.
 */
package com.valrinix.earth.geomodel.process;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.horizon.MultiPropertyMap;
import com.valrinix.earth.propertymap.BilinearPropertyMap;
import com.valrinix.earth.propertymap.PropertyMap2;

class SurfaceExtentsPropertyMap extends BilinearPropertyMap
{
    final DeliveryVelocityModellingProcess process;
    
    final MultiPropertyMap horizonSource;
    
    SurfaceExtentsPropertyMap(final DeliveryVelocityModellingProcess process, final PropertyMap2 propertyMap2, final MultiPropertyMap horizonSource) {
        super(propertyMap2);
        this.process = process;
        this.horizonSource = horizonSource;
    }
    
    @Override
    public Extent2 getExtents() {
        // Resolved on every call rather than stored, so the extents are those of the primary
        // property at call time.
        return this.horizonSource.getPrimaryProperty().getExtents();
    }
}
