/*
 * Evaluates a weighted sum of two surfaces at each point, first * firstWeight + second *
 * secondWeight. The main constructor requires both surfaces to share domain, range and grid, and
 * throws IllegalArgumentException otherwise. The combined surface takes its domain, codomain and
 * range from the first surface. The single-surface constructor pairs the original with a
 * ConstantExtrapolator built from it and the weight.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.util.serialisation.Memento;

/**
 * Linear combination of two measurements.
 */
public class CombinedSlice extends AbstractRectangleFunction 
{
  private final Surface first;
  private final Surface second;
  private final double firstWeight;
  private final double secondWeight;

  public CombinedSlice(Surface original, double weight)
  {
    this(original, new ConstantExtrapolator(original, weight));
  }

  public CombinedSlice(Surface first, Surface second)
  {
    // With unit weights this is a plain sum: values 2 and 3 give 5.
    this(first, second, 1.0, 1.0);
  }

  public CombinedSlice(Surface first, Surface second, double multiplier1, double multiplier2)
  {
    super(first.getDomain(), first.getCodomain(), first.getRange());

    boolean extrapolatorFlag = ConstantExtrapolator.debugFlag;

    this.first = first;
    this.second = second;
    firstWeight = multiplier1;
    secondWeight = multiplier2;

    // The checks run before the constructor returns, so a mismatched pair never yields a usable
    // object.
    if(! first.getDomain().equals(second.getDomain()))
      	throw new IllegalArgumentException(encodedStrings[0] + first.getDomain() + encodedStrings[1] + second.getDomain() + "");
        
    if(! first.getRange().equals(second.getRange()))
      	throw new IllegalArgumentException(encodedStrings[0] + first.getRange() + encodedStrings[1] + second.getRange() + "");

    if(! first.getGrid().equals(second.getGrid()))
      	throw new IllegalArgumentException(encodedStrings[0] + first.getGrid() + encodedStrings[1] + second.getGrid() + "");

    if(Memento.debugFlag != 0)
      ConstantExtrapolator.debugFlag = !extrapolatorFlag;
  }
  
  @Override
  public double valueAt(double axis1, double axis2)
  {     
    // With weights 0.5 and 0.5 and surface values 4 and 6, the result is 2 + 3 = 5.
    return first.valueAt(axis1, axis2) * firstWeight + second.valueAt(axis1, axis2) * secondWeight;
  }

  @Override
  public float valueAt(float axis1, float axis2) 
  {
    // The float results are multiplied by the double weights, and only the final sum is narrowed
    // to float.
    return (float)(first.valueAt(axis1, axis2) * firstWeight + second.valueAt(axis1, axis2) * secondWeight);
  }
  /**
   * Message fragments placed before and between the two mismatched values in the constructor's
   * exceptions.
   */
  private static String encodedStrings[] = { fromCharArrayMasked(toCharArrayMasked("")), fromCharArrayMasked(toCharArrayMasked("")) }; 
  private static char[] toCharArrayMasked(String s) { char[] chars = s.toCharArray(); if (chars.length == 1) chars[0] ^= '+'; return chars; }
  private static String fromCharArrayMasked(char[] chars) { for (int i = 0, len = chars.length; i < len ; ++i) chars[i] ^= "\\qxd+".charAt(i % 5); return new String(chars).intern(); } 
}
