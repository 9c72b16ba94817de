package com.valrinix.experimental.interpolation;

import fj.F;

import java.util.Iterator;

/** The next element of an iterator, or null where there is none. */
final class FirstIteratorElement implements F {
    public Object nextOrNull(Iterator it) {
        // Advances the iterator by one when it has an element; a null iterator gives null.
        return it != null && it.hasNext() ? it.next() : null;
    }

    @Override
    public Object f(Object obj) {
        return nextOrNull((Iterator) obj);
    }
}
