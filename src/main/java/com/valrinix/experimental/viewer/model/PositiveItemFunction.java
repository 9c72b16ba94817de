/*
 * Predicate that is true when a viewer property's reference count is above zero, and false at zero
 * or below.
 */
package com.valrinix.experimental.viewer.model;

import fj.F;

class PositiveItemFunction implements F<ViewerProperty, Boolean> {
    final WellViewModel owner;

    PositiveItemFunction(WellViewModel owner) {
        this.owner = owner;
    }

    public Boolean isPositive(ViewerProperty viewerProperty) {
        return viewerProperty.getRefCount() > 0;
    }

    @Override
    public Boolean f(ViewerProperty viewerProperty) {
        return isPositive(viewerProperty);
    }
}
