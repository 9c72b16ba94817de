/*
 * Represents a color stop: a float position and a Color, each kept in an ObservableValue and
 * changed through setValueNotify. Stops order by position, and positions closer than 1e-5 compare
 * as equal.
 */
package com.valrinix.util.ui;

import com.valrinix.util.ObservableValue;

import java.awt.Color;

/**
 * A color at a position; color stops are ordered by position.
 */
public class ColorStop implements Comparable
  {
  private static String propertyKey = decrypt(toXorChars(""));
  /**
   * Both observables start out null. The constructor fills them, so getPosition's unboxing has a
   * value on any constructed stop.
   */
  final ObservableValue position = new ObservableValue(propertyKey, (Float) null);
  final ObservableValue color = new ObservableValue(propertyKey, (Color) null);

  public ColorStop(float pos, Color c)
    {
    // Setting the values through setValueNotify makes construction go the same path as the later
    // setters.
    this.position.setValueNotify(pos);
    this.color.setValueNotify(c);
    }


  public float getPosition()
    {
    return (Float) this.position.getValue();
    }

  /**
   * Each channel getter reads whichever Color is held now, so it reflects the latest setColor.
   */
  public int getRed2()
    {
    return ((Color) this.color.getValue()).getRed();
    }

  public int getBlue2()
    {
    return ((Color) this.color.getValue()).getBlue();
    }

  public int getGreen2()
    {
    return ((Color) this.color.getValue()).getGreen();
    }

  public int getAlpha2()
    {
    return ((Color) this.color.getValue()).getAlpha();
    }

  public Color getColor()
    {
    return (Color) this.color.getValue();
    }

  public void setColor(Color value)
    {
    this.color.setValueNotify(value);
    }

  public void setPosition(float value)
    {
    this.position.setValueNotify(value);
    }

  /**
   * The float difference is tested against 1e-5. For example, 0.25 against 0.250005 gives 0, and
   * 0.3 against 0.2 gives a difference of about 0.1, so the result is 1.
   */
  public int compareByPosition(ColorStop otherColorStop)
    {
    float diff = getPosition() - otherColorStop.getPosition();
    double EPSILON = 1e-05;
    if (Math.abs(diff) < EPSILON)
      return 0;
    else if (diff > 0)
      return 1;
    else
      return -1;
    }

  /**
   * The cast means a non-ColorStop argument throws ClassCastException.
   */
  @Override
  public int compareTo(Object o)
    {
    return compareByPosition((ColorStop) o);
    }

  private static char[] toXorChars(String s)
    {
    char[] csString = s.toCharArray();

    // Strings shorter than two characters get an extra XOR on their first character.
    if (csString.length == 1)
      csString[0] ^= 17 + 22;

    return csString;
    }

  private static String decrypt(char[] csString)
    {
    // XOR with a repeating five-character key.
    char[] xor = new char[]{'?', 26, '8', 'R', '\''};
    for (int i = 0, iLen = csString.length; i < iLen; i++)
      {
      csString[i] ^= xor[i % xor.length];
      }
    return new String(csString).intern();
    }
  }
