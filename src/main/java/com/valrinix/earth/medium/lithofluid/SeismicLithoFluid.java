package com.valrinix.earth.medium.lithofluid;

import com.valrinix.earth.location.core.SpatialCS;
import com.valrinix.earth.propertymap.PropertyWorkflowClass;
import com.valrinix.experimental.seismic.DistanceUnit;

import org.jscience.physics.units.SI;

/**
 * Layered litho-fluid prior whose bounding horizons are given in metres.
 */
public class SeismicLithoFluid
        extends AbstractLayeredLithoFluid {


    public SeismicLithoFluid(SpatialCS csys) {
        super(csys, PropertyWorkflowClass.CORE_DL, SI.METER, DistanceUnit.class);
    }
}
