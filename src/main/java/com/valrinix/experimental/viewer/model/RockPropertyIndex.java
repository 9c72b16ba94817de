package com.valrinix.experimental.viewer.model;

import com.valrinix.earth.rock.ElasticProperty;

/**
 * The case numbers SampleProvider switches on, by ElasticProperty ordinal (0 for the properties it has no sample of).
 */
final class RockPropertyIndex {
    /**
     * One slot per ElasticProperty; slots not set below stay 0, the case for properties without a
     * sample.
     */
    static final int[] ordinalIndex = new int[ElasticProperty.values().length];

    static {
        ElasticProperty[] order = {ElasticProperty.PIMP, ElasticProperty.SIMP, ElasticProperty.RHO, ElasticProperty.VPVS,
                ElasticProperty.POISSON, ElasticProperty.Vp, ElasticProperty.Vs};
        for (int i = 0; i < order.length; i++) {
            // Numbering starts at 1 so that 0 stays free: PIMP gives 1, Vs gives 7.
            ordinalIndex[order[i].ordinal()] = i + 1;
        }
    }
}
