/*
 * Builds a 24-color palette from a fixed HSB table in initColors. defaultColor hands out colors
 * from one shared instance.
 */
package com.valrinix.util.ui;

import java.awt.Color;

public class HsbPalette extends ColorPalette
  {
  /**
   * Each row is hue, saturation and brightness for Color.getHSBColor. There are eight
   * full-strength hues, then nine at brightness 0.6, then seven at saturation 0.5.
   */
  private static float[][] hsbValues = new float[][]{
      {.0f, 1, 1},
      {.11f, 1, 1},
      {.17f, 1, 1},
      {.49f, 1, 1},
      {.55f, 1, 1},
      {.64f, 1, 1},
      {.89f, 1, 1},
      {.83f, 1, 1},
      {.17f, 1, .60f},
      {.0f, 1, .60f},
      {.11f, 1, .60f},
      {.17f, 1, .60f},
      {.49f, 1, .60f},
      {.55f, 1, .60f},
      {.64f, 1, .60f},
      {.89f, 1, .60f},
      {.83f, 1, .60f},
      {.0f, .50f, 1},
      {.11f, .50f, 1},
      {.17f, .50f, 1},
      {.49f, .50f, 1},
      {.55f, .50f, 1},
      {.64f, .50f, 1},
      {.89f, .50f, 1}
  };


  /**
   * defaultColor always asks this single shared palette for its next color.
   */
  private static final ColorSource instance = new HsbPalette();

  public static Color defaultColor()
    {
    return instance.nextColor();
    }

  @Override
  protected void initColors()
    {
    for (float[] values : hsbValues)
      {
      this.colors.add(Color.getHSBColor(values[0], values[1], values[2]));
      if (ErrorDialogs.debugFlag != 0) break;
      }
    }
  }
