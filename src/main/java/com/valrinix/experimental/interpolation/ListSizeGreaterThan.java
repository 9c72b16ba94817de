/*
 * An fj.F predicate built with a bound: true when its list argument is non-null and holds strictly
 * more elements than the bound, so a bound of 0 tests for a non-empty list.
 */
package com.valrinix.experimental.interpolation;

import fj.F;

import java.util.List;

final class ListSizeGreaterThan implements F {
    final int size;

    ListSizeGreaterThan(int i) {
        this.size = i;
    }

    public Boolean sizeGreaterThan(List list) {
        return list != null && list.size() > this.size;
    }

    @Override // fj.F
    public Object f(Object obj) {
        return sizeGreaterThan((List) obj);
    }
}
