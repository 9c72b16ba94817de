/*
 * An fj.F function returning a new ArrayList of the list's elements in reverse order, leaving the
 * argument unchanged; a null argument throws NullPointerException from the ArrayList constructor.
 */
package com.valrinix.experimental.interpolation;

import fj.F;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class ReverseListFunction implements F {
    ReverseListFunction() {
    }

    public List reverse(List list) {
        ArrayList arrayList = new ArrayList(list);
        Collections.reverse(arrayList);
        return arrayList;
    }

    @Override // fj.F
    public Object f(Object obj) {
        return reverse((List) obj);
    }
}
