package com.valrinix.util.ui;

import java.awt.image.ColorModel;

/**
 * Maps scalar float values to colours of a ColorModel.
 */

public interface ByteColorMap extends ColorScale {
  int getRGB (float  level);
  float getMin();
  float getMax();
  ColorModel getColorModel();
  public int getByte(float colourValue);
}
