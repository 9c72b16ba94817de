/*
 * Adapts a Combinations source to java.util.Iterator: hasNext and next delegate to points, next
 * returns the int[] from nextPoint as an Object, and remove always throws.
 */
package com.valrinix.util.math;

import java.util.Iterator;

class IntPointIterator implements Iterator {
    final Combinations points;
    final Combinations owner;

    IntPointIterator(Combinations owner, Combinations points) {
        this.owner = owner;
        this.points = points;
    }

    /**
     * Returns true if the iteration has more elements.
     */
    public boolean hasNext() {
        return points.hasNext();
    }


    /**
     * Typed access that spares callers the cast from next().
     */
    public int[] nextPoint() {
        return points.next();
    }

    /**
     * Removal is not supported.
     */
    public void remove() {
        throw new UnsupportedOperationException();
    }

    public Object next() {
        return nextPoint();
    }



}
