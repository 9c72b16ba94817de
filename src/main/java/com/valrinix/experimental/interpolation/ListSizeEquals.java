/*
 * An fj.F predicate built with a target size: true when its list argument is non-null and holds
 * exactly that many elements, false for a null list.
 */
package com.valrinix.experimental.interpolation;

import fj.F;

import java.util.List;

final class ListSizeEquals implements F {
    final int size;

    ListSizeEquals(int i) {
        this.size = i;
    }

    public Boolean sizeEquals(List list) {
        return list != null && list.size() == this.size;
    }

    @Override // fj.F
    public Object f(Object obj) {
        return sizeEquals((List) obj);
    }
}
