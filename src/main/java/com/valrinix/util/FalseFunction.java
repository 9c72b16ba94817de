/*
 * Returns Boolean false for every argument, null included, boxed through evaluate.
 */
package com.valrinix.util;

import fj.F;

/**
 * Function that always answers false.
 */
class FalseFunction implements F {

  FalseFunction(final LazyFunction lazy) { this.lazy=lazy; }
  
  final LazyFunction lazy;

  public Boolean evaluate(Object o) { return false; }  

  @Override
  public Object f(Object o) { return evaluate(o); }
  
}
