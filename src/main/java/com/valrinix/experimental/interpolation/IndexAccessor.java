/*
 * Reads the element at a fixed index from a list, giving null for a null list or an index at or
 * past the end.
 */
package com.valrinix.experimental.interpolation;

import fj.F;

import java.util.List;

final class IndexAccessor implements F<List, Object> {
    final int index;

    IndexAccessor(int index) {
        this.index = index;
    }

    public Object apply(List source) {
        return source != null && this.index < source.size() ? source.get(this.index) : null;
    }

    @Override
    public Object f(List source) {
        return apply(source);
    }
}
