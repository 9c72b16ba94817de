/*
 * Produces a label for a volume product and a seismic quantity. It returns the class's static
 * label when the product does not accept the quantity, and an empty string when it does.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.seismic.SeismicQuantity;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;

import fj.F2;

class VolumeLabelFunction implements F2
{

  VolumeLabelFunction(ViewerModel5 context)
  {
    owner = context;
  }

  public String labelFor(VolumeProduct product, SeismicQuantity sq)
  {
    if (!product.acceptsSeismic(sq))
      return label;
    else
      return "";
  }

  @Override
  public Object f(Object o, Object o1)
  {
    return labelFor((VolumeProduct) o, (SeismicQuantity) o1);
  }

  final ViewerModel5 owner;

  /**
   * Built once, when the class is loaded, by running decodeChars and then decodeString.
   */
  private static String label = decodeString(decodeChars(""));

  /**
   * Changes the given array in place: each character is XOR-ed with the mask chosen by its index
   * modulo 5. The result is then interned.
   */
  private static String decodeString(char[] XorChars)
  {
    // each character is XOR-ed with one of five masks in turn
    char[] arr = XorChars;
    for (int index = 0, len = (XorChars).length; index < len; index++)
    {
      int altRef = 0;
      switch (index % 5)
      {
        case 0:altRef=(char)0x0f; break;
        case 1:altRef=(char)0x53; break;
        case 2:altRef=(char)0x22; break;
        case 3:altRef=(char)0x27; break;
        case 4:altRef=(char)0x59; break;
      }
      arr[index] ^= (char) altRef;
    }
    return new String(arr).intern();
  }

  /**
   * Only a one-character input has its character XOR-ed with 0x59 before decodeString runs; longer
   * or empty input passes through unchanged.
   */
  private static char[] decodeChars(String XorChars)
  {
    char[] c = XorChars.toCharArray();
    if (c.length == 1)
    {
      c[0] ^= 0x59;
    }
    return c;
  }
  
}
