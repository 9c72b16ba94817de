/*
 * Function adapter that inverts a Mapping, falling back to an identity AxisSpec when the transform
 * underneath cannot be inverted.
 */
package com.valrinix.viz;

import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.interpolation.SharedBuffers;

import fj.F;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;

class InverseTransformFunction implements F {
    final AbstractChartView plot;

    InverseTransformFunction(AbstractChartView plot) {
        this.plot = plot;
    }

    public Mapping inverseTransform(Mapping t) {
        try {
            return t.invert();
        } catch (RuntimeException e) {
            // Only a wrapped NoninvertibleTransformException gets the fallback, an AxisSpec over a
            // fresh identity AffineTransform built like NullInteraction's Y-axis model; every
            // other runtime failure propagates unchanged.
            if (e.getCause() instanceof NoninvertibleTransformException) {
                return new AxisSpec(VizFactory.instance,
                                    SharedBuffers.bufferA,
                                    new AffineTransform());
            } else {
                throw e;
            }
        }
    }

    @Override
    public Object f(Object t) {
        return inverseTransform((Mapping) t);
    }
}
