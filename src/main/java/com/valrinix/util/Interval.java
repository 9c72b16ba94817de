/*
 * Holds a range of doubles whose two ends are each open or closed, with an option to accept NaN.
 * parseDouble and parse turn text into a Double only if it falls inside the range, and reject a
 * value equal to an open end. name and toIntervalString build descriptions from a static string
 * table. Which of their cases apply depends on OptionParser.breakFlag, read on each call. Every
 * constructor goes through the four-argument one, so no instance has min >= max or a NaN bound.
 */
package com.valrinix.util;

public class Interval
  implements StringConvertible
{
  public static Interval NON_NEGATIVE = new Interval(0.0D, Double.POSITIVE_INFINITY, true, false);
  public static Interval NON_POSITIVE = new Interval(Double.NEGATIVE_INFINITY, 0.0D, false, true);
  public static Interval POSITIVE = new Interval(0.0D, Double.POSITIVE_INFINITY, false, false);
  public static Interval NEGATIVE = new Interval(Double.NEGATIVE_INFINITY, 0.0D, false, false);
  public static Interval REALS = new DoubleConverter();
  public static Interval EMPTY = new NonZeroDoubleFormat();
  private double lower;
  private double upper;
  /**
   * Only the two addNaN constructors set this. When it is true, parseDouble turns empty text into
   * NaN instead of throwing.
   */
  private boolean nanAllowed = false;
  
  private final boolean lowerInclusive;
  
  private final boolean upperInclusive;
  private static String[] strings = {
    decodeString(decodeChars("")), 
    decodeString(decodeChars("")), 
    decodeString(decodeChars("")), 
    decodeString(decodeChars("")), 
    decodeString(decodeChars("")), 
    decodeString(decodeChars("")), 
    decodeString(decodeChars("")), 
    decodeString(decodeChars("")), 
    decodeString(decodeChars("")), 
    decodeString(decodeChars("")), 
    decodeString(decodeChars("")), 
    decodeString(decodeChars("")), 
    decodeString(decodeChars("")), 
    decodeString(decodeChars("")), 
    decodeString(decodeChars("")), 
    decodeString(decodeChars("")), 
    decodeString(decodeChars("")), 
    decodeString(decodeChars("")), 
    decodeString(decodeChars("")), 
    decodeString(decodeChars("")), 
    decodeString(decodeChars("")), 
    decodeString(decodeChars("")), 
    decodeString(decodeChars("")), 
    decodeString(decodeChars(""))
  };
  
  /**
   * All reals with both ends open; empty text is rejected.
   */
  public Interval()
  {
    this(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, false, false);
  }
  
  /**
   * The same open, infinite bounds, but addNaN true lets empty text parse to NaN.
   */
  public Interval(boolean addNaN)
  {
  	this(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, false, false);
    this.nanAllowed = addNaN;
  }
  /** Length of the interval, upper minus lower bound. */
  public double getWidth() { return upper - lower; }

  
  /**
   * Both ends closed, so for example Interval(1, 5) accepts 1 and 5.
   */
  public Interval(double min, double max)
  {
    this(min, max, true, true);
  }
  
  /**
   * Throws IllegalArgumentException unless min < max. This rejects equal bounds such as (2, 2) and
   * any NaN bound, so no interval is empty or a single point. Infinite bounds are accepted.
   */
  public Interval(double min, double max, boolean minClosed, boolean maxClosed)
  {
    if ((min < max) && (!Double.isNaN(min)) && (!Double.isNaN(max)) && (min != max))
    {
      this.lower = min;
      this.upper = max;
      this.lowerInclusive = minClosed;
      this.upperInclusive = maxClosed;
    }
    else
    {
      throw new IllegalArgumentException((minClosed ? "" : "") + min + "" + max + (maxClosed ? "" : "") + strings[23]);
    }
  }
  
  /**
   * Always closed at both ends; addNaN only controls whether empty text parses to NaN.
   */
  public Interval(double min, double max, boolean addNaN)
  {
    this(min, max, true, true);
    this.nanAllowed = addNaN;
  }
  
  public Double parseDouble(String text)
  {
    try
    {
      Double d = new Double(text);
      // The range check comes first: with [0, 10], the value 11 fails here. The next check then
      // rejects a value equal to an open end, such as 0 in (0, 10]. The text NaN parses to NaN,
      // fails both comparisons and is returned whatever nanAllowed is.
      if ((d < this.lower) || (d > this.upper))
        throw new IllegalArgumentException(d + strings[22] +
          (this.lowerInclusive ? "" : "") + this.lower + "" + upper + (this.upperInclusive ? "" : ""));
      if (((!this.lowerInclusive) && (d.doubleValue() == this.lower)) ||
        ((!this.upperInclusive) && (d.doubleValue() == this.upper)))
      {
        throw new IllegalArgumentException(d + strings[22] +
          (this.lowerInclusive ? "" : "") + this.lower + "" + upper + (this.upperInclusive ? "" : ""));
      }
      return d;
    }
    catch (NumberFormatException ex)
    {
      // Only a parse failure reaches this point; the range exceptions above are not caught. Empty
      // text becomes NaN if nanAllowed is set, and any other bad text is rethrown wrapped in an
      // IllegalArgumentException.
      if ((this.nanAllowed) && (text.length() == 0)) return Double.NaN;
      throw new IllegalArgumentException(ex);
    }
  }
  
  /**
   * str0 covers the cases where one bound is 0 and the other infinite; str1 covers finite bounds.
   * For [2, 5] with the flag zero, only the third case runs. With the flag set, the fourth and
   * fifth cases also match, so the fifth case's str1 is the one returned.
   */
  public String name()
  {
    // while the flag is set, every matching case applies and later ones override earlier ones
    int flag = OptionParser.breakFlag;
  	String str0 = strings[19];

  	String str1 = "";
    checks:
    {
      if ((this.lower == 0.0D) && (this.upper == Double.POSITIVE_INFINITY))
      {
        str0 = this.lowerInclusive ? strings[18] : strings[14];
        if (flag == 0) break checks;
      }
      if ((this.upper == 0.0D) && (this.lower == Double.NEGATIVE_INFINITY))
      {
        str0 = this.upperInclusive ? strings[20] : strings[21];
        if (flag == 0) break checks;
      }
      if ((this.upper != Double.POSITIVE_INFINITY) && (this.lower != Double.NEGATIVE_INFINITY))
      {
        // The suffix depends on which ends are closed. Both closed gives entry 7. Only the lower
        // end closed appends entry 3, lower, entry 1 and upper. Only the upper end closed appends
        // the same pieces with the bounds swapped. Both open gives entry 4.
        str1 = strings[16] + this.lower + strings[8] + this.upper + (this.lowerInclusive ? (this.upperInclusive ? strings[7] : strings[3] + this.lower + strings[1] + this.upper + "") : this.upperInclusive ? strings[3] + this.upper + strings[1] + this.lower + "" : strings[4]);
        if (flag == 0) break checks;
      }
      // Applies to a finite, nonzero upper bound with an infinite lower one, such as (-inf, 5];
      // entry 9 is added when that end is closed.
      if ((this.upper != Double.POSITIVE_INFINITY) && (this.upper != 0.0D))
      {
        str1 = strings[15] + (this.upperInclusive ? strings[9] : "") + this.upper;
        if (flag == 0) break checks;
      }
      // Applies to a finite, nonzero lower bound with an infinite upper one, such as [3, +inf),
      // which no earlier case matches.
      if ((this.lower != Double.NEGATIVE_INFINITY) && (this.lower != 0.0D))
      {
        str1 = strings[17] + (this.lowerInclusive ? strings[9] : "") + this.lower;
      }
    }
    // For the all-reals interval no case matches, so the result is entry 19, then entry 11, then
    // an empty str1.
    return str0 + strings[11] + str1;
  }
  
  /**
   * Follows the same cases as name() but uses other table entries, and str0 starts empty. So for
   * the all-reals interval the result is entry 11 alone.
   */
  public String toIntervalString()
  {
    // while the flag is set, every matching case applies and later ones override earlier ones
    int flag = OptionParser.breakFlag;
    String str0 = "";
    String str1 = "";
    checks:
    {
      if ((this.lower == 0.0D) && (this.upper == Double.POSITIVE_INFINITY))
      {
        str0 = this.lowerInclusive ? strings[5] : strings[13];
        if (flag == 0) break checks;
      }
      if ((this.upper == 0.0D) && (this.lower == Double.NEGATIVE_INFINITY))
      {
        str0 = this.upperInclusive ? strings[6] : strings[10];
        if (flag == 0) break checks;
      }
      if ((this.upper != Double.POSITIVE_INFINITY) && (this.lower != Double.NEGATIVE_INFINITY))
      {
        str1 = strings[12] + this.lower + strings[8] + this.upper + (this.lowerInclusive ? (this.upperInclusive ? strings[7] : strings[3] + this.lower + strings[1] + this.upper + "") : this.upperInclusive ? strings[3] + this.upper + strings[1] + this.lower + "" : strings[4]);
        if (flag == 0) break checks;
      }
      if ((this.upper != Double.POSITIVE_INFINITY) && (this.upper != 0.0D))
      {
        str1 = strings[2] + (this.upperInclusive ? strings[9] : "") + this.upper;
        if (flag == 0) break checks;
      }
      if ((this.lower != Double.NEGATIVE_INFINITY) && (this.lower != 0.0D))
      {
        str1 = strings[0] + (this.lowerInclusive ? strings[9] : "") + this.lower;
      }
    }
    return str0 + strings[11] + str1;
  }
  
  /**
   * Returns parseDouble's boxed result as an Object, under the same range and NaN rules.
   */
  public Object parse(String text)
    throws IllegalArgumentException
  {
    return parseDouble(text);
  }

  /**
   * Only a one-char string is changed, by a single XOR; longer strings pass through unchanged to
   * decodeString.
   */
  private static char[] decodeChars(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length ==  1)
      chars[0] = ((char)(chars[0] ^ 'd'));
    return chars;
  }
  
  /**
   * Changes the array in place, XORing each char with a key picked by its index modulo 5, and
   * returns the interned string.
   */
  private static String decodeString(char[] chars)
  {
    int i = 0; for (int j = chars.length; i < j; i++) {
      int key = 


        i % 5 == 0 ? '\017' : 
        i % 5 == 1 ? '6' : 
        i % 5 == 2 ? 'J' : 
        i % 5 == 3 ? '\007' : 
        'd';	
      

      chars[i] = ((char)(chars[i] ^ key));
    }
    return new String(chars).intern();
  }
}
