/*
 * Function object that maps a ViewerProperty to its visible observable; f casts its argument, so
 * any other input throws ClassCastException.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.viewer.model.ViewerProperty;
import com.valrinix.util.ObservableValue;

import fj.F;

final class PropertyExtractor
    implements F {

    public ObservableValue extractProperty(final ViewerProperty property) {
        return property.visible;
    }

    @Override
    public Object f(final Object input) {
        return extractProperty((ViewerProperty) input);
    }
}
