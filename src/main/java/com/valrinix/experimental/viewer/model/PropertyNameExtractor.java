package com.valrinix.experimental.viewer.model;

import fj.F;

/** The name of a viewer property. */
final class PropertyNameExtractor implements F<ViewerProperty, String> {

    @Override
    public String f(final ViewerProperty property) {
        // No null check here: a null property throws instead of giving a null name.
        return property.getName();
    }
}
