/*
 * Curried F: applying it to a List gives a ListEqualityFunction over that list and the stored
 * Equal.
 */
package com.valrinix.util;

import fj.F;
import fj.pre.Equal;

import java.util.List;

final class ListEqualFunction implements F {
    final Equal equal;

    ListEqualFunction(Equal equal) {this.equal = equal;}

    public F createFunction(List a) {
      return new ListEqualityFunction(this, a);
    }

    public Object f(Object x) {
      return createFunction((List) x);
    }
  }
