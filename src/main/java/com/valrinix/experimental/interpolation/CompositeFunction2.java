/*
 * Applies outer to the result of inner, so the composite's domain comes from inner and its
 * codomain from outer. Both the float and double overloads call the two functions in that same
 * order.
 */
package com.valrinix.experimental.interpolation;

import fj.F2;

/**
 * A functional composition of two real functions.
 */
public class CompositeFunction2 extends AbstractRealFunction 
{
  public static F2 createCombiner() { return new PairCombiner(); }
  
  private final Evaluable inner;
  private final Evaluable outer;
  
  public CompositeFunction2(Evaluable inner, Evaluable outer)
  {
    super(inner.getDomain(), outer.getCodomain());
    
    this.inner = inner;
    this.outer = outer;
  }

  @Override
  public double evaluate(double value) 
  {
    return outer.evaluate(inner.evaluate(value));
  }

  @Override
  public float evaluate(float value) 
  {
    return outer.evaluate(inner.evaluate(value));    
  }    
}
