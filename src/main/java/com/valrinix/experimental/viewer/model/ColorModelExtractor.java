/*
 * Function object that takes a GradientPalette and returns that palette's IndexColorModel; a
 * non-palette argument fails with ClassCastException.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ui.GradientPalette;

import fj.F;

import java.awt.image.IndexColorModel;

class ColorModelExtractor implements F {
  final ViewerModel3 owner;

  ColorModelExtractor(final ViewerModel3 owner) {
    this.owner = owner;
  }

  public IndexColorModel getColorModel(final GradientPalette palette) {
    return palette.getColorModel();
  }

  @Override
  public Object f(final Object object) {
    return getColorModel((GradientPalette) object);
  }
}
