package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ViewerModel3;
import com.valrinix.util.ui.GradientPalette;
import com.valrinix.util.ui.Category;

import fj.F;

class ColourBarMapper implements F<ViewerModel3, GradientPalette> {

  final DisplaySettingsPanel owner;

  ColourBarMapper(DisplaySettingsPanel owner) {
    this.owner = owner;
  }

  public GradientPalette getColourBar(ViewerModel3 viewerModel3) {
    return viewerModel3 == null ?
        Category.getDefaultDataSetColourBar() :
        viewerModel3.getColourBar();
  }

  @Override
  public GradientPalette f(ViewerModel3 viewerModel3) {
    return getColourBar(viewerModel3);
  }
}
