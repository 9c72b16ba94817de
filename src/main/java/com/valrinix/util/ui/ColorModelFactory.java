/*
 * Adapts a three-argument function that builds a ColorRange from an indexed color model and two
 * Float values, which are unboxed to primitives.
 */
package com.valrinix.util.ui;

import fj.F3;

import java.awt.image.IndexColorModel;

final class ColorModelFactory implements F3 {
    public ByteColorMap create(IndexColorModel a, Float b, Float c) {
        return new ColorRange(a, b.floatValue(), c.floatValue());
    }

    /* (non-Javadoc)
      * @see F3#f(Object, Object, Object)
      */
    public Object f(Object a, Object b, Object c) {
        return create((IndexColorModel) a, (Float) b, (Float) c);
    }
}
