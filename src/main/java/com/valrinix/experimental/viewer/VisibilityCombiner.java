package com.valrinix.experimental.viewer;

import fj.F3;

/** A product is shown when it is visible and, if only the selected are shown, selected (ProductVisibilityFunction). */
class VisibilityCombiner implements F3 {
    final ProductVisibilityFunction owner;

    VisibilityCombiner(ProductVisibilityFunction owner) {
        this.owner = owner;
    }

    @Override
    public Object f(Object selectedOnly, Object visible, Object selected) {
        // Only Boolean.TRUE counts as true, so null reads as false. For example, selectedOnly null
        // and visible TRUE give TRUE.
        return Boolean.valueOf(Boolean.TRUE.equals(visible) && (!Boolean.TRUE.equals(selectedOnly) || Boolean.TRUE.equals(selected)));
    }
}
