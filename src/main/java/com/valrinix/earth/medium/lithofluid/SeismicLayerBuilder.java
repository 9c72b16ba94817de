/*
 * A layered lithofluid model whose property class, millisecond unit and unit class are fixed, so
 * callers choose only the spatial context.
 */
package com.valrinix.earth.medium.lithofluid;

import com.valrinix.earth.location.core.SpatialCS;
import com.valrinix.earth.propertymap.PropertyWorkflowClass;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.util.math.units.GeophysicsUnits;

/**
 * Concrete implementation of AbstractLayeredLithoFluid using seismic units.
 *
 */
public class SeismicLayerBuilder extends AbstractLayeredLithoFluid {

    public SeismicLayerBuilder(SpatialCS sCtx) {
        super(sCtx, PropertyWorkflowClass.CORE_DK, GeophysicsUnits.millisecond, MillisecondUnit.class);
    }
}
