package com.valrinix.experimental.interpolation;

import fj.F;

import java.util.Iterator;

/** The first element of an iterable, or null where it is null or empty. */
final class FirstElement implements F {
    public Object firstOrNull(Iterable iterable) {
        if (iterable == null) {
            return null;
        }
        Iterator it = iterable.iterator();
        // Only the first element is read; the rest of the iterable is never visited.
        return it.hasNext() ? it.next() : null;
    }

    @Override
    public Object f(Object obj) {
        // A non-Iterable argument throws ClassCastException.
        return firstOrNull((Iterable) obj);
    }
}
