/*
 * Static factories, each returning a new F instance: FirstComponentFunction, SecondElement or
 * ThirdElement.
 */
package com.valrinix.experimental.interpolation;

import fj.F;

public class FunctionFactory3 
{

  public static F createSum()
  {
    return new FirstComponentFunction();
  }
  
  public static F createProduct()
  {
    return new SecondElement();
  }
  
  public static F createMax()
  {
    return new ThirdElement();
  }
}
