/*
 * Combines a boolean flag with a count: the result is true when the flag is true or the count is
 * positive.
 */
package com.valrinix.experimental.viewer.model;

import fj.F2;

class BooleanOrFunction implements F2 {

  BooleanOrFunction(BusyTracker busyTracker) {
    owner = busyTracker;
  }

  public Boolean orWithPositive(Boolean a, Integer b) {
    return a || b > 0;
  }

  @Override
  public Object f(Object o, Object o1) {
    return orWithPositive((Boolean) o, (Integer) o1);
  }

   final BusyTracker owner;


}
