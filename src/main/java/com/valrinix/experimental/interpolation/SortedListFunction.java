/*
 * An fj.F function returning a new ArrayList of the collection's elements sorted by the comparator
 * given at construction; the argument itself is not reordered.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.util.serialisation.Memento;

import fj.F;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class SortedListFunction implements F {
    final Comparator comparator;

    SortedListFunction(Comparator comparator) {
        this.comparator = comparator;
    }

    public List sort(Collection collection) {
        boolean stopAfterFirst = Functions2.stopAfterFirst;
        // Collections.sort is stable, so elements the comparator treats as equal keep the order in
        // which the collection yielded them; a null comparator sorts by natural ordering.
        ArrayList arrayList = new ArrayList(collection);
        Collections.sort(arrayList, this.comparator);
        if (stopAfterFirst) {
            int i = Memento.counter;
            Memento.counter = i + 1;
        }
        return arrayList;
    }

    @Override // fj.F
    public Object f(Object obj) {
        return sort((Collection) obj);
    }
}
