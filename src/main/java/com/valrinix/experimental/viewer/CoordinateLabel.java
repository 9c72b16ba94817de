/*
 * Text presenter that shows the map position of the owning panel's current selection in a 3D
 * gather volume. getText reads the selection from the panel, asks the volume to locate it, and
 * formats X and Y, each followed by the unit. When there is no selection, or the volume cannot
 * locate it, getText returns an empty string.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.SeismicSource;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.experimental.viewer.model.volume.Gather3DProduct;

import java.awt.geom.Point2D;

class CoordinateLabel extends AbstractTextPresenter
{
  final Gather3DProduct volume;
  final String unit;
  final ProductPanel parent2;

  CoordinateLabel(final ProductPanel parent2, final ViewerItem valueSource, Gather3DProduct volume,
      String unit)
  {
    super(parent2, valueSource);
    this.parent2 = parent2;
    this.volume = volume;
    this.unit = unit;
  }

  @Override
  public String getText()
  {
    final SeismicSource probe = ProductPanel.selectionOf(parent2);
    if (probe == null)
    {
      return "";
    }

    final Point2D position = volume.locatePoint(probe);
    if (position == null)
    {
      return "";
    }

    // If formatting throws, for instance because the pattern does not match the four arguments,
    // the stack trace is printed and the fallback text in lookupStrings[1] is returned.
    try
    {
      return String.format(lookupStrings[0], (float) position.getX(),
          unit, (float) position.getY(), unit);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return lookupStrings[1];
    }
  }

  /**
   * Built at class load. Index 0 is the pattern taking X, unit, Y and unit, and index 1 is the
   * text returned when formatting fails.
   */
  private static String[] lookupStrings = new String[]
  {
    decodeChars(toXorChars("")),
    decodeChars(toXorChars(""))
  };

  private static char[] toXorChars(String input)
  {
    final char[] chars = input.toCharArray();
    if(chars.length == 1)
    {
      chars[0] ^= 0x42;
    }
    return chars;
  }

  private static String decodeChars(char[] chars)
  {
    for (int i = 0, n = chars.length; i < n; i++)
    {
      char x = 0;

      switch(i % 5)
      {
        case 0:
          x = 58;
          break;
        case 1:
          x = 6;
          break;
        case 2:
          x = 1;
          break;
        case 3:
          x = 32;
          break;
        default:
          x = 66;
      }
      chars[i] = (char)(chars[i] ^ x);
    }
    return new String(chars).intern();
  }
}
