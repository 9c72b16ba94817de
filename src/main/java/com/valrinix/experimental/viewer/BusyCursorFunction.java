/*
 * Maps true to the crosshair cursor (predefined type 1) and false to null, so a null Boolean fails
 * on unboxing.
 */
package com.valrinix.experimental.viewer;

import fj.F;

import java.awt.Cursor;

class BusyCursorFunction implements F {
    final DistanceAnnotationLayer layer;

    BusyCursorFunction(final DistanceAnnotationLayer layer) {
        this.layer = layer;
    }

    @Override
    public Object f(final Object o) {
        return this.cursorFor((Boolean)o);
    }

    public Cursor cursorFor(final Boolean b) {
        return b ? Cursor.getPredefinedCursor(1) : null;
    }
}
