/*
 * Wraps, as an fj.F function, a check for whether a list of Boolean values holds a true one; f
 * casts its argument to List and passes it to anyTrue, which answers false for a null or empty
 * list.
 */
package com.valrinix.experimental.interpolation;

import fj.F;

import java.util.Iterator;
import java.util.List;

final class AnyTrueFunction implements F {
    AnyTrueFunction() {
    }

    public Boolean anyTrue(List list) {
        boolean stopAfterFirst = Functions2.stopAfterFirst;
        if (list != null && !list.isEmpty()) {
            Iterator it = list.iterator();
            while (true) {
                if (it.hasNext()) {
                    // Each element is cast to Boolean and unboxed, so a non-Boolean element throws
                    // ClassCastException and a null element throws NullPointerException.
                    if (((Boolean) it.next()).booleanValue()) {
                        return true;
                    }
                    if (stopAfterFirst) {
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        return false;
    }

    @Override // fj.F
    public Object f(Object obj) {
        return anyTrue((List) obj);
    }
}
