/*
 * Residual function for a commons-math solver. For a time, it finds the well point at that time
 * for the seismic key and returns the time minus the surface value at that point. A root therefore
 * marks where the well path meets the surface.
 */
package com.valrinix.earth.well;

import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.seismic.SeismicUnit;

import java.awt.geom.Point2D;

import org.apache.commons.math.FunctionEvaluationException;
import org.apache.commons.math.analysis.UnivariateRealFunction;

class DepthResidualFunction implements UnivariateRealFunction {
    DepthResidualFunction(WellBase value, SeismicUnit key, Surface surface) {
        owner = value;
        seismicKey = key;
        model = surface;
    }

    @Override
    public double value(double time) throws FunctionEvaluationException {
        Point2D p = owner.pointAt(seismicKey, time);
        double difference = time - model.valueAt(p.getX(), p.getY());
        // A NaN from the point or the surface lookup becomes a FunctionEvaluationException
        // carrying the time, so the solver fails instead of iterating on NaN.
        if (Double.isNaN(difference)) {
            throw new FunctionEvaluationException(time);
        }
        return difference;
    }

    final WellBase owner;

    final SeismicUnit seismicKey;

    final Surface model;
}
