package com.valrinix;

import com.valrinix.earth.medium.lithofluid.CurveDescriptor;

/** The case numbers SeismicDisplayConfig.curveFor switches on: the curve of the attribute's sample kind. */
final class LithofluidOrdinalMap {
    static final int[] ordinalMapping = new int[CurveDescriptor.values().length];

    static {
        // A case number is position plus one: AI is 1 and muRho is 9. Positions 7 and 8 are
        // unused, and unlisted descriptors stay 0.
        CurveDescriptor[] order = {CurveDescriptor.AI, CurveDescriptor.Si, CurveDescriptor.lambdaRho, CurveDescriptor.VpVs,
                CurveDescriptor.PR, CurveDescriptor.Rho, null, null, CurveDescriptor.muRho};
        for (int i = 0; i < order.length; i++) {
            if (order[i] != null) ordinalMapping[order[i].ordinal()] = i + 1;
        }
    }
}
