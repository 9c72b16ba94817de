/*
 * A function object that returns the source property of a HasSourceProperty; f casts its argument,
 * so any other type raises ClassCastException.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ValueWrapper;

import fj.F;

class PropertyFunction implements F {
    final SeismicViewerModel owner;

    PropertyFunction(SeismicViewerModel paramSeismicViewerModel) {
        this.owner = paramSeismicViewerModel;
    }

    public ValueWrapper apply(HasSourceProperty paramHasSourceProperty) {
        return paramHasSourceProperty.getSourceProperty();
    }

    @Override
    public Object f(Object o) {
        return apply((HasSourceProperty) o);
    }
}
