/*
 * Extends a velocity pair so that conversions can also start or end at a velocity model, alongside
 * the stack-to-time and time-to-depth transforms the base pair holds. A conversion into a model is
 * a base-pair transform composed with the model's discrete velocity function. A conversion out of
 * a model reverses the conversion into it. All other unit pairs go to the base pair.
 */
package com.valrinix.experimental.viewer.model;


import com.valrinix.experimental.seismic.VelocityPair;
import com.valrinix.experimental.seismic.DiscreteVelocityFunction;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.IdentityFunction;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SeismicTransform;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.VelocityModel;

class ExtendedSeismicPair extends com.valrinix.experimental.seismic.VelocityPair {

    final SeismicCombiner owner;

    ExtendedSeismicPair(SeismicCombiner owner, SeismicTransform stackToTime, SeismicTransform timeToDepth) {
        super(stackToTime, timeToDepth);
        this.owner = owner;
    }

    @Override
    public SeismicTransform transformBetween(SeismicUnit source, SeismicUnit target) {
        // An identical source and target short-circuit to the identity, even when both are
        // velocity models.
        if (source == target) {
            return IdentityFunction.INSTANCE;
        }

        if (target instanceof VelocityModel model) {
            DiscreteVelocityFunction f = model.velocityFunction();

            SeismicTransform timeFunction = null;
            // The base transform must end in the unit the velocity function is sampled in:
            // milliseconds for a time-based function, otherwise metres. When
            // NamedModelItem.alternate is set, metres is used even for a time-based function.
            if (f.getUnit() == MillisecondUnit.INSTANCE) {
                timeFunction = super.transformBetween(source, MillisecondUnit.INSTANCE);
                if (NamedModelItem.alternate) {
                    timeFunction = super.transformBetween(source, DistanceUnit.METRE);
                }
            } else {
                timeFunction = super.transformBetween(source, DistanceUnit.METRE);
            }
            if (timeFunction == null) return null;

            return timeFunction.composeWith(f);
        }

        // Converting from a velocity model is the inverse of converting into it
        if (source instanceof VelocityModel) {
            // The recursion ends after one level. A velocity-model target is handled by the branch
            // above, so this branch is reached only with a non-model target, and the swapped call
            // then has a model target.
            SeismicTransform function = transformBetween(target, source);

            if (function == null) {
                return null;
            }
            return function.reverse();
        }
        return super.transformBetween(source, target);
    }
}
