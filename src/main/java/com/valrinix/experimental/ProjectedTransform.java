/*
 * Chains a SeismicLine's mapping with a Curve2D: point transforms apply the curve first and then
 * the line's inverse, while trace mapping applies the line's forward transform first and then the
 * curve. Float variants widen to double, reuse the double path and narrow the result.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.AbstractTransform;
import com.valrinix.experimental.interpolation.Curve2D;
import com.valrinix.experimental.interpolation.RangeProvider;

import java.awt.geom.Point2D;

class ProjectedTransform extends AbstractTransform {
    final Curve2D sourceTransform;
    final SeismicLine owner;

    ProjectedTransform(SeismicLine owner, RangeProvider source, NullNode destination, Curve2D transform) {
        super(source, destination);
        this.owner = owner;
        this.sourceTransform = transform;
    }

    @Override
    public double transformPoint(double offset, double sample) {
        return owner.inverseTransform(sourceTransform.transformPoint(offset, sample));
    }

    @Override
    public float transformPointF(float offset, float sample) {
        return (float) transformPoint(offset, sample);
    }

    @Override
    public Point2D.Double mapDoublePoint(double ilTrace) {
        double x = owner.transform(ilTrace);
        return sourceTransform.mapDoublePoint(x);
    }

    @Override
    public Point2D.Float mapFloatPoint(float ilTrace) {
        Point2D.Double result = mapDoublePoint(ilTrace);
        return new Point2D.Float((float)result.x, (float)result.y);
    }
}
