/*
 * Abstract base owned by an AdaptiveQuadTree; the token given to the package constructor is not
 * stored, and subclasses supply computeIndex, computeValue and apply.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.sample.DataVolume;

abstract class Interpolator {
    final AdaptiveQuadTree owner;

    private Interpolator(AdaptiveQuadTree owner) {
        this.owner = owner;
    }

    Interpolator(AdaptiveQuadTree owner, CellAccessToken token) {
        this(owner);
    }

    abstract int computeIndex(int i, int j, float u);

    abstract float computeValue(DataVolume data);

    abstract void apply(float defaultValue, DataVolume data, SampleVisitor visitor);

}
