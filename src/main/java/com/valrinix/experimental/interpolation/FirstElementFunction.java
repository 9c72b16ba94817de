/*
 * An fj.F function returning a list's first element, or null when the list is null or empty; a
 * null first element also yields null, so callers can't tell these cases apart.
 */
package com.valrinix.experimental.interpolation;

import fj.F;

import java.util.List;

final class FirstElementFunction implements F {
    FirstElementFunction() {
    }

    public Object firstOrNull(List list) {
        return (list == null || list.size() == 0) ? null : list.get(0);
    }

    @Override // fj.F
    public Object f(Object obj) {
        return firstOrNull((List) obj);
    }
}
