/*
 * Turns a seismic kind into display text. Null stays null, and a header unit becomes a fixed
 * prefix followed by its unit's display name. Any other kind uses its own toString.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.seismic.HeaderUnit;
import com.valrinix.experimental.seismic.SeismicKind;

import fj.F;

final class StringConverter implements F
{
  /**
   * The prefix is built once at class load, by passing a stored string through prepare and then
   * decode.
   */
  private static String prefix = decode(prepare(""));

  StringConverter()
  {
  }

  public String toDisplayString(SeismicKind k)
  {
    return k == null ? null : (
        k instanceof HeaderUnit ? (prefix +
        ((HeaderUnit) k).getUnit().getDisplayName()
        ) :
        k.toString()
      );
  }

  @Override
  public Object f(final Object k)
  {
    return toDisplayString((SeismicKind) k);
  }

  private static char[] prepare(String s0)
  {
    char[] s1 = s0.toCharArray();
    if (s1.length ==  1)
    {
      s1[0] = (char)((char)s1[0] ^ (char)58);
    }

    return s1;
  }

  private static String decode(char[] data0)
  {
    char[] data = data0;

    for (int i = 0, l = data.length; i < l; i++)
    {
      data[i] = (char)(data[i] ^ (char) (
        (i % 5 == 0) ? 102 :
        ((i % 5 == 1) ? 87 :
        ((i % 5 == 2) ? 68 :
        ((i % 5 == 3) ? 6 :
        58)))
      ));
    }

    return new String(data).intern();
  }
}
