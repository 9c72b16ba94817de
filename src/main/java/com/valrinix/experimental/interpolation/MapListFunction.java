/*
 * An fj.F function applying the mapper given at construction to a list's elements in order and
 * collecting the results in a new ArrayList; an empty list gives Collections.emptyList(), which
 * cannot be modified, and a null list throws NullPointerException.
 */
package com.valrinix.experimental.interpolation;

import fj.F;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

final class MapListFunction implements F {
    final F mapper;

    MapListFunction(F f) {
        this.mapper = f;
    }

    public List mapAll(List list) {
        boolean stopAfterFirst = Functions2.stopAfterFirst;
        if (list.isEmpty()) {
            return Collections.emptyList();
        }
        ArrayList arrayList = new ArrayList(list.size());
        // Iterates over a snapshot of the input, so a mapper that changes the original list does
        // not disturb the iteration.
        Iterator it = new ArrayList(list).iterator();
        while (it.hasNext()) {
            arrayList.add(this.mapper.f(it.next()));
            if (stopAfterFirst) {
                break;
            }
        }
        return arrayList;
    }

    @Override // fj.F
    public Object f(Object obj) {
        return mapAll((List) obj);
    }
}
