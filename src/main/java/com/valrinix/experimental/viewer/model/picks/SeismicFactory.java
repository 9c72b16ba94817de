/*
 * Builds a BinaryRealFunction for vrmst velocity from a velocity source of any supported quantity.
 * A map of 2D lines is converted to vrmst, the distinct trace factories of its lines are
 * collected, and a LineSampleLocator is built over them using the survey of one of them. A 3D
 * volume is converted and turned into a function of its samples, using a constant function factory
 * and a metres-per-second weighted-mean estimator, then wrapped in a PickAtPointPicker. Any other
 * input, null included, gives null.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.ModelHolder;
import com.valrinix.experimental.GeoModel2;
import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.interpolation.BinaryRealFunction;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.interpolation.WeightedMeans;
import com.valrinix.experimental.sample.ArrayOperations;
import com.valrinix.experimental.seismic.RateType;
import com.valrinix.experimental.seismic.SeismicQuantity;
import com.valrinix.experimental.seismic.VelocityConversion;
import com.valrinix.experimental.seismic.Volume2DLine;
import com.valrinix.experimental.seismic.Volume3D;

import fj.F2;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Construye una función de velocidad vrmst a partir de un mapa de líneas o de un volumen 3D.
 */
class SeismicFactory implements F2<Object, SeismicQuantity, BinaryRealFunction> {

    final FunctionFactories functionFactory;

    final RMOModel owner;

    SeismicFactory(RMOModel owner) {
        this.owner = owner;
        // Fixed to FunctionFactories.CONSTANT_I for every instance, and only the volume branch
        // uses it.
        this.functionFactory = FunctionFactories.CONSTANT_I;
    }

    public BinaryRealFunction createFactory(final Object velocity, final SeismicQuantity velocityType) {
        if (velocity instanceof Map<?, ?>) {
            final Map convertedLinesVelocity =
                    VelocityConversion.convertMap((Map) velocity, velocityType, SeismicQuantity.vrmst);
            // A set, so lines that share one trace factory add it once.
            final Set offsetAxes = new HashSet();
            for (final Volume2DLine line : (Collection<Volume2DLine>) convertedLinesVelocity.values()) {
                offsetAxes.add(line.getTraceFactory());
                // Stopping early leaves a partial set, and the locator is still built from what
                // was collected.
                if (RMOProduct.stopFlag != 0) break;
            }
            // Reached only when the converted map has no lines.
            if (offsetAxes.isEmpty())
                return null;
            // The survey comes from whichever factory the HashSet iterates first, and the cast
            // requires the trace factories to be SeismicLine.
            final GeoModel2 geometry = ((SeismicLine) offsetAxes.iterator().next()).getSurvey();
            return new LineSampleLocator(this, ModelHolder.primary, ModelHolder.secondary, geometry, offsetAxes, convertedLinesVelocity);
        } else if (velocity instanceof Volume3D) {
            final Volume3D volumeVelocity = VelocityConversion.convert((Volume3D)velocity, velocityType, SeismicQuantity.vrmst);
            final AxisSpec volumeGeometry = volumeVelocity.getSurvey().getAxisSpec();
            final BinaryRealFunction samplesToVelocitFunction = ArrayOperations.toFunction(volumeVelocity.getTraceFactory(), functionFactory,
                    WeightedMeans.createEstimator(volumeVelocity.getSampleAxis(), RateType.METRES_PER_SECOND_TYPE));
            return new PickAtPointPicker(this, ModelHolder.primary, ModelHolder.secondary, volumeGeometry, samplesToVelocitFunction);
        } else
            return null;
    }

    @Override
    public BinaryRealFunction f(final Object velocity, final SeismicQuantity velocityType) {
        return createFactory(velocity, velocityType);
    }
}
