package com.valrinix.util.ui;

/**
 * A scale of colours over a value range, as the chart renderer draws a coloured curve with it:
 * the lower bound and the colour of a value. Every {@link ByteColorMap} is one.
 */
public interface ColorScale {
  float getMin();
  /**
   * The colour for the level as an int, as the chart renderer draws with it.
   */
  int getRGB(float level);
}
