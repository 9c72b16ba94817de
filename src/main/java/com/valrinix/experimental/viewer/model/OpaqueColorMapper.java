/*
 * Maps a color to its fully opaque form so it can be used as an F function; the owner layer is
 * stored, but only the color argument is read.
 */
package com.valrinix.experimental.viewer.model;

import fj.F;

import java.awt.Color;

class OpaqueColorMapper implements F<Color, Color> {
    final AbstractStyledLayer owner;

    OpaqueColorMapper(AbstractStyledLayer owner) {
        this.owner = owner;
    }

    public Color toOpaque(Color value) {
        // A color already at alpha 255 is returned as the same instance; any other is rebuilt from
        // getRGB with hasalpha false, which drops the alpha byte, so (10,20,30,128) becomes
        // (10,20,30,255).
        return value.getAlpha() == 255 ? value : new Color(value.getRGB(), false);
    }

    @Override
    public Color f(Color value) {
        return toOpaque(value);
    }
}
