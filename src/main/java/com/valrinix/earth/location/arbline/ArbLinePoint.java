/*
 * Point in an ArbLine2 space, with travel distance as the first ordinate and projection as the
 * second; getX and getY read them back and toString formats both.
 */
package com.valrinix.earth.location.arbline;

import com.valrinix.earth.location.core.Position;
import com.valrinix.earth.location.core.Space;

public class ArbLinePoint extends Position
{
  /**
   * Pattern for toString, decoded once at class load by xorChars and then xorDecode.
   */
  private static String format = xorDecode(xorChars(""));

  /**
   * Leaves the ordinates unset; ArbLine2.newPoint uses it.
   */
  protected static ArbLinePoint createIn(ArbLine2 arbline)
  {
    ArbLinePoint point = new ArbLinePoint();
    point.setAxes(arbline);
    return point;
  }

  /**
   * Sets axes and both ordinates in one step; ArbLine2.createPointAt calls it.
   */
  protected static ArbLinePoint createOnArbLine(ArbLine2 arbline, double x, double y)
  {
    ArbLinePoint point = new ArbLinePoint();
    point.initialize((Space)arbline, x, y);
    return point;
  }
  
  public double getX()
  {
    return getFirstOrdinate();
  }
  
  public double getY()
  {
    return getSecondOrdinate();
  }
  
  @Override
  public String toString()
  {
    return String.format(format, new Object[] {new Double(getFirstOrdinate()),new Double(getSecondOrdinate())});
  }
  
  private static char[] xorChars(String s)
  {
    char[] chars = s.toCharArray();
    if(chars.length== 1)
      chars[0]^=109;
    return chars;
  }
  
  /**
   * XORs each character in place with a key chosen by its index modulo five, then interns the
   * result.
   */
  private static String xorDecode(char[] chars)
  {
    char[] buf = chars;
    for (int i = 0, n = buf.length; i < n; i++)
    {
      char i2 = buf[i];
      char key;
      switch (i % 5)
      {
        case 0:
          key = 67;
          break;
        case 1:
          key = 67;
          break;
        case 2:
          key = 116;
          break;
        case 3:
          key = 81;
          break;
        default:
          key = 109;
      }
      buf[i] = (char)(i2 ^ key);
    }
    return new String(buf).intern();
  }
}
