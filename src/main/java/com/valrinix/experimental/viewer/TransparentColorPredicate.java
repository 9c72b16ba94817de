/*
 * Reports whether a colour has any transparency. Any alpha below 255 counts, so alpha 254 gives
 * true and a fully opaque 255 gives false. Arguments are cast to Color first.
 */
package com.valrinix.experimental.viewer;

import fj.F;

import java.awt.Color;

class TransparentColorPredicate implements F {
    final TraceEditor owner;

    TransparentColorPredicate(TraceEditor owner0) {
        owner = owner0;
    }

    public Boolean isTransparent(Color v0) {
        return v0.getAlpha() < 255;
    }

    @Override
    public Object f(Object v0) {
        return isTransparent(
                (Color)v0);
    }
}
