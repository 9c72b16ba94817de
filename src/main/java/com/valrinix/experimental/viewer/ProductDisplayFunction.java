/*
 * Function that maps a DraggableImageItem to its shapeProp value wrapper; any other argument fails
 * the cast in f.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ValueWrapper;

import fj.F;

class ProductDisplayFunction implements F {
    final RenderedImageLayer owner;

    ProductDisplayFunction(RenderedImageLayer owner) {
        this.owner = owner;
    }

    public ValueWrapper getDisplay(DraggableImageItem source) {
        return source.shapeProp;
    }

    @Override
    public Object f(Object o) {
        return getDisplay((DraggableImageItem) o);
    }
}
