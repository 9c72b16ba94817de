/*
 * Maps an Enum constant to its ordinal, boxed as an Integer.
 */
package com.valrinix.util;

import fj.F;

final class OrdinalFunction implements F {
  public Integer ordinal(Enum<?> s) {
    return s.ordinal();
  }

  public Object f(Object o) {
    return ordinal((Enum<?>) o);
  }
}
