package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampledVolume;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.sample.Series;

/**
 * Sized basis
 */
public class SizedBasisFactory implements FunctionFactories
{  
  public static final SizedBasisFactory defaultInstance = new SizedBasisFactory(4);
  
  private final int order;
  
  private final FunctionFactory2 lowOrderBasis;
  private final OrderedFactory highOrderBasis;
  
  public SizedBasisFactory(int order)
  {
    this.order = order - 1;
    
    lowOrderBasis = new FunctionFactory2(order);
    highOrderBasis = new OrderedFactory(order);
  }
    
  @Override
  public Evaluable toFunction(Grid2D input) 
  {
    if(input == null)
      return null;
    else if(input.size() == 0)
      return new NaNFunction(input.getDomain(), input.getRange());
    else if(input.getBase() instanceof Series) 
      return lowOrderBasis.toFunction(input);
    else
      return highOrderBasis.toFunction(input);
  }  
  
  @Override
  public NullableRealFunction toFunctionWith(SampleView input, ArraySampler resampler) 
  {
    if(input == null)
      return null;
    else if(input.getData().size() == 0)
      return new NullTransform(input.getDomain());
    else if(input.getData() instanceof Series) 
      return lowOrderBasis.toFunctionWith(input, resampler);
    else
      return highOrderBasis.toFunctionWith(input, resampler);
  } 
    
  @Override
  public String toString()
  {
    return (order + 1) + encodedSuffix;
  }
  
  public Volume2 createEstimator(SampledVolume volume)
  {
    return new GridInterpolator(new FunctionFactory2(order + 1), volume, volume);
  }
  private static String encodedSuffix = fromCharArrayMasked(toCharArrayMasked("")); private static char[] toCharArrayMasked(String s) { char[] chars = s.toCharArray(); if (chars.length == 1) chars[0] ^= ','; return chars; } private static String fromCharArrayMasked(char[] chars) { for (int i = 0, len = chars.length; i < len ; ++i) chars[i] ^= "V\u0003_],".charAt(i % 5); return new String(chars).intern(); }
}
