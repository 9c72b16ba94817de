package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.AxisSpec;

/** A source whose coordinates are projected: the mapping back from its projected coordinates. */
public interface ProjectedSource {
    /**
     * Implementers return the mapping from projected coordinates back to the source's own.
     */
    AxisSpec getInverseProjection();
}
