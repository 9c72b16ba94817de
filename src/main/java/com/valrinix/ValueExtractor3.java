package com.valrinix;

import com.valrinix.experimental.viewer.model.TrackedItem;
import com.valrinix.util.ConstantProperty;

import fj.F;

/** The sweep's presets (as ExtractorFunction for a data set's settings): the derivedProperty of the chosen item, or empty when none is chosen. */
class ValueExtractor3 implements F {
    final SetPositions owner;

    ValueExtractor3(SetPositions owner) {
        this.owner = owner;
    }

    @Override
    public Object f(Object item) {
        // No chosen item gives the empty constant rather than null, so readers still have a
        // property to bind to.
        return item == null ? ConstantProperty.getEmpty() : ((TrackedItem) item).derivedProperty;
    }
}
