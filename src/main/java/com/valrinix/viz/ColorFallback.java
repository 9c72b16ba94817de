/*
 * Maps a candidate colour for display: null becomes black, and any other colour goes through
 * Colors.opaque.
 */
package com.valrinix.viz;

import com.valrinix.util.Colors;

import fj.F;

import java.awt.Color;

class ColorFallback implements F<Color, Color> {
  final ColourmapOptions owner;

  ColorFallback(ColourmapOptions owner) {
    this.owner = owner;
  }

  public Color displayColor(Color cand) {
    return (cand == null) ? Color.BLACK : Colors.opaque(cand);
  }

  @Override
  public Color f(Color color) {
    return displayColor(color);
  }
}
