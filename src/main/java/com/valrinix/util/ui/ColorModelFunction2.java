/*
 * Function object that maps an IndexColorModel to a new IndexColorModelMatcher built from this
 * function and that model.
 */
package com.valrinix.util.ui;

import fj.F;

import java.awt.image.IndexColorModel;

final class ColorModelFunction2 implements F {

    ColorModelFunction2() {
    }

    public F wrap(IndexColorModel s) {
        return new IndexColorModelMatcher(this, s);
    }

    @Override
    public Object f(Object x) {
        return wrap((IndexColorModel)x);
    }
}
