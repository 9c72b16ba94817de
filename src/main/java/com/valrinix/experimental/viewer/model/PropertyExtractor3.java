package com.valrinix.experimental.viewer.model;

import fj.F;

/** Whether the end of an extrema model was moved. */
final class PropertyExtractor3 implements F {
    @Override
    public Object f(Object o) {
        // Hands back the field as it is; any other argument type fails the cast.
        return ((ExtremaModel) o).endProperty;
    }
}
