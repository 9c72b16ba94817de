/*
 * Supplies chart series styles. A series whose name matches either CrossplotPanel.valuePattern or
 * CrossplotPanel.namePattern is drawn with a long dashed stroke. Its style is taken from the
 * panel's color registry after two fixed substrings are removed from the name. All other series,
 * and matching ones the registry has no style for, fall back to the superclass style with the
 * medium stroke.
 */
package com.valrinix.nostradamus;

import com.valrinix.util.SeriesFormat;
import com.valrinix.util.SeriesStyleSupplier;

import java.awt.BasicStroke;

class PatternStrokeResolver extends SeriesStyleSupplier
{
  final CrossplotPanel owner;
  private static String[] encodedStrings = new String[]
  {
      decodeString(toXorChars("")),
      decodeString(toXorChars(""))
  };

  PatternStrokeResolver(CrossplotPanel owner)
  {
    this.owner = owner;
  }

  @Override
  public SeriesFormat map(Comparable series)
  {
    // Stays medium unless the name matches a pattern.
    BasicStroke stroke = SeriesFormat.MEDIUM_STROKE;
    SeriesFormat format = null;
    String text = series.toString();
    if ((CrossplotPanel.valuePattern.matcher(text).matches())
      || (CrossplotPanel.namePattern.matcher(text).matches()))
    {
      stroke = SeriesFormat.LONG_DASHED_STROKE;

      // Both substrings are stripped so that the registry lookup uses the base name.
      text = text.replace(encodedStrings[0], "");
      text = text.replace(encodedStrings[1], "");
      format = CrossplotPanel.getColorRegistry(owner).getSeriesStyle(text);
    }
    if (format == null)
      format = super.map(series);
    // A new format is always returned, with the series' own name and the chosen stroke. Paint,
    // shape, flags and outline are copied from the looked-up format.
    return new SeriesFormat(series.toString(), format.getPaint(),
      format.getShape(), format.isEnabled(), format.isVisible(),
      stroke, format.getOutlinePaint());
  }

  /**
   * Applies an extra XOR only to one-character input.
   */
  private static char[] toXorChars(String original)
  {
    char[] chars = original.toCharArray();
    if (chars.length == 1)
      chars[0] ^= 'J';
    return chars;
  }

  /**
   * XORs each character in place with a key chosen by position modulo 5.
   */
  private static String decodeString(char[] chars)
  {
    for (int i = 0, len = chars.length; i < len; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0: key = 29; break;
        case 1: key = 28; break;
        case 2: key = 40; break;
        case 3: key = 20; break;
        default: key = 74; break;
      }
      chars[i] ^= key;
    }
    return new String(chars).intern();
  }
}
