package com.valrinix.experimental.interpolation;

import fj.F;

import java.util.ArrayList;
import java.util.List;

/** The first count elements of a list (all of them where it is shorter), as a new list. */
final class TakeFunction implements F {
    final int count;

    TakeFunction(int count) {
        this.count = count;
    }

    public List take(List list) {
        // Copied so the result does not change with the source list; a negative count makes
        // subList throw.
        return new ArrayList(list.subList(0, Math.min(count, list.size())));
    }

    @Override
    public Object f(Object obj) {
        return take((List) obj);
    }
}
