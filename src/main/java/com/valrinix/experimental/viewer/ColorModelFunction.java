/*
 * Function wrapper that casts its argument to a Palette and returns that palette's
 * IndexColorModel.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ui.Palette;

import fj.F;

import java.awt.image.IndexColorModel;

final class ColorModelFunction implements F {

  public IndexColorModel colorModel(Palette pt) {
    return pt.getColorModel();
  }

  @Override
  public Object f(Object a) {
    Palette pt = (Palette) a;
    return colorModel(pt);
  }
}
