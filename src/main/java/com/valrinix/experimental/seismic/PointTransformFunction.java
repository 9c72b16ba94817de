package com.valrinix.experimental.seismic;

import com.valrinix.util.math.Point3D;

import fj.F;

/**
 * fj.F that applies a SeismicTransform to the z of a point.
 */
class PointTransformFunction implements F {

    final SeismicTransform transform;

    PointTransformFunction( SeismicTransform transform )
    {
        this.transform = transform;
    }

    @Override
    public Object f( Object o )
    {
        // Throws ClassCastException for anything but a Point3D.
        return transform.applyToVector( (Point3D) o );
    }
}
