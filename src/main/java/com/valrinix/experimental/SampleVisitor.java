package com.valrinix.experimental;

import com.valrinix.util.math.Triangle;

/**
 * Receives the triangles of a contoured or tessellated sample, one call each.
 */
public interface SampleVisitor {

    /**
     * Each triangle arrives in its own call. Any totals are the visitor's to keep.
     */
    void accept(Triangle triangle);
}
