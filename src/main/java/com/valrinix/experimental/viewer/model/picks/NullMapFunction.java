/*
 * Function object that ignores its map argument and always returns null, keeping a reference to
 * the builder it was given.
 */
package com.valrinix.experimental.viewer.model.picks;

import fj.F;

import java.util.Map;

class NullMapFunction
  implements F
{
  final RMOHorizonBuilder builder;

  NullMapFunction(RMOHorizonBuilder builder)
  {
    this.builder = builder;
  }

  public Map apply(Map map)
  {
    return null;
  }

  @Override
  public Object f(Object o)
  {
    return apply((Map)o);
  }
}
