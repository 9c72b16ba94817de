package com.valrinix.earth.well.curve.workflow;

import com.valrinix.experimental.interpolation.FunctionFactories;

/**
 * The interpolations a curve created from points may use between them.
 */
public enum InterpolationMode {
    Linear, Cubic;

    /** The factory that interpolates this way. */
    public FunctionFactories create() {
        // CurveEnumMap maps this constant's ordinal to a case number; every number except 2 gives
        // linear interpolation.
        switch (CurveEnumMap.interpolationOrdinals[ordinal()]) {
            case 2:
                return FunctionFactories.CUBIC_FACTORY;
            default:
                return FunctionFactories.LINEAR_FACTORY;
        }
    }
}
