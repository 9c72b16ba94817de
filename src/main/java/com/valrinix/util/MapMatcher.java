package com.valrinix.util;

import fj.F;

import java.util.Map;

/**
 * Checks that a map has the same keys as an expected map, with values equal under the owner's Equal.
 */
class MapMatcher implements F {

  MapMatcher(EqualMapFunction owner, Map expected) {
    this.owner = owner;
    this.expected = expected;
  }
  
  final EqualMapFunction owner;
  
  final Map expected;

  public Boolean evaluate(Map map) {
    if (expected.size() != map.size()) return false;
    for (Object key : expected.entrySet()) {
      if (!map.containsKey(((Map.Entry)key).getKey())) return false;
      if (!owner.equal.eq(((Map.Entry)key).getValue(), map.get(((Map.Entry)key).getKey()))) return false;
    }
    return true;
  }

  @Override
  public Object f(Object o) {
    return evaluate((Map)o);
  }
}
