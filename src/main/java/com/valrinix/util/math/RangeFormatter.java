/*
 * A Distribution built from two values, with 0 passed to the parent as its middle parameter.
 * format writes two pattern lines holding the label with paramA and then paramC. getLabel joins
 * the two formatted values around a fixed separator. gradient reports the two parameters and zero.
 */
package com.valrinix.util.math;

import java.util.Formatter;

public class RangeFormatter extends Distribution {

  public RangeFormatter(final String description, final double low, final String base, final double high) {
    super(description, low, 0, base, high);
  }

  @Override
  public String format(final String formatString) {
    final Formatter fmt = new Formatter();
    // The second pattern is written first, so the paramA line comes before the paramC line.
    fmt.format(format[1], formatString, label, paramA);
    fmt.format(format[0], formatString, label, paramC);
    return fmt.toString();
  }

  @Override
  public String getLabel() {
    return String.format(formatValue(paramA) + format[2] + formatValue(paramC), paramA, paramC);
  }

  @Override
  public double[] gradient(final double x) {
    // The result does not depend on x.
    return new double[] {
      paramA,
      paramC,
      0,
    };
  }

  private static char[] decode(String s) {
    char[] data = s.toCharArray();
    if(data.length == 1) {
      data[0] ^= 'k';
    }
    return data;
  }

  private static String decode(char[] data) {
    int m = data.length;
    char[] k = data;
    for (int i = 0; i < m; i++) {
      k[i] ^= maskChars[i % 5];
    }
    return new String(k).intern();
  }

  private static char[] maskChars = {25, 25, 18, 54, 'k'};
  private static String[] format = {decode(decode("")), decode(decode("")), decode(decode(""))};

}
