/*
 * Point in a CommonMidpointCS space, with the measure as its first ordinate and the projection as
 * its second; getX and getY read them back and toString formats both.
 */
package com.valrinix.earth.location.arbline;

import com.valrinix.earth.location.core.Position;
import com.valrinix.earth.location.core.Space;

public class CommonMidpointPoint extends Position
{    
  /**
   * Pattern for toString, decoded once at class load.
   */
  private static String format = xorDecode(xorChars(""));

  /**
   * Sets the axes only and leaves the ordinates unassigned; CommonMidpointCS.newPoint relies on
   * this.
   */
  protected static CommonMidpointPoint createIn(CommonMidpointCS commonMidpoint)
  {
    CommonMidpointPoint point = new CommonMidpointPoint();
    point.setAxes(commonMidpoint);
    return point;
  }

  /**
   * Sets axes and both ordinates in one step; CommonMidpointCS.createPointAt calls it.
   */
  protected static CommonMidpointPoint createOnCommonMidpointCS(CommonMidpointCS commonMidpoint, double x, double y)
  {
    CommonMidpointPoint point = new CommonMidpointPoint();
    point.initialize((Space)commonMidpoint, x, y);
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
  
  /**
   * A one-character input gets an extra XOR with 90 before xorDecode applies its five-position
   * key.
   */
  private static char[] xorChars(String s)
  {
    char[] chars = s.toCharArray();
    if(chars.length== 1)
      chars[0]^=90;
    return chars;
  }
  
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
          key = 47;
          break;
        case 1:
          key = 102;
          break;
        case 2:
          key = 101;
          break;
        case 3:
          key = 106;
          break;
        default:
          key = 90;
      }
      buf[i] = (char)(i2 ^ key);
    }
    return new String(buf).intern();
  }
}
