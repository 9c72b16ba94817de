package com.valrinix.proto;

import com.valrinix.util.math.Distribution;
import com.valrinix.util.math.Evaluable;
import com.valrinix.util.math.ExtendedParams;
import com.valrinix.util.math.PowerLawModel;

/**
 * Works as model adapter.
 */
public class ModelAdapter {

    /**
     * Converts a distribution into the matching evaluable function.
     *
     * @param model the distribution model
     * @return the evaluable function
     */
    public static Evaluable adapt(Distribution model) {
        if (model instanceof ExtendedParams) {
            ExtendedParams p = (ExtendedParams) model;
            return new LinearFunction2(
                    p.getParamA(), p.getParamB(), p.getExtraValue(), p.getParamC());
        }
        if (model instanceof PowerLawModel) {
            PowerLawModel p = (PowerLawModel) model;
            return new PowerLawFunction(p.getParamA(), p.getParamB(), p.getParamC());
        }
        return new LinearFunction(model.getParamB(), model.getParamA(), model.getParamC());
    }

    public static boolean enabled;
}
