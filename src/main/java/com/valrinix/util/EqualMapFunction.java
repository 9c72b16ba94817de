/*
 * Applied to an expected map, it returns a MapMatcher that compares other maps against it with
 * this Equal.
 */
package com.valrinix.util;

import fj.F;
import fj.pre.Equal;

import java.util.Map;

final class EqualMapFunction implements F {

  EqualMapFunction(Equal equal) {
    this.equal=equal;
  }
  
  final Equal equal;
  
  public F create(Map map) {
    return (F)new MapMatcher(this, map);
  }

  @Override
  public Object f(Object o) {
    return create((Map)o);
  }
}
