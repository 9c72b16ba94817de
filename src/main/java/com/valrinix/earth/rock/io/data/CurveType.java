package com.valrinix.earth.rock.io.data;

/**
 * The trend curves a rock data set holds, each a property against another: P velocity against
 * true vertical depth below mud line, S velocity, bulk density and porosity against P velocity.
 * A data set keeps its curves sorted by this type.
 */
public enum CurveType {
    /**
     * The declaration order is the sort order of a data set's curves, so inserting a constant
     * changes it.
     */
    VP_vs_TVDBML, VS_vs_VP, RHOB_vs_VP, POROSITY_vs_VP
}
