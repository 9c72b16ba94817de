/*
 * A function object that compares any list given to it against a stored expected list, element by
 * element, using the owner's equality test, and returns the result as a Boolean.
 */
package com.valrinix.util;

import fj.F;

import java.util.List;
import java.util.ListIterator;

/**
 * A function which tests equality of a given List.
 *
 */
class ListEqualityFunction implements F {

    final List expected;
    final ListEqualFunction owner;

    ListEqualityFunction(ListEqualFunction owner, List expected) {
        this.owner = owner;
        this.expected = expected;
    }

    public Boolean equalsList(List actual) {
        // The same reference, including both being null, counts as equal.
        if (expected == actual) {
            return true;
        } else if (expected == null || actual == null) {
            return false;
        } else if (expected.size() != actual.size()) {
            return false;
        } else {
            ListIterator i1 = expected.listIterator();
            ListIterator i2 = actual.listIterator();
            while (i1.hasNext()) {
                // Stops at the first mismatch; for example [1, 2] against [1, 3] fails on the
                // second pair without checking further.
                if (!owner.equal.eq(i1.next(), i2.next())) {
                    return false;
                }
            }
            return true;
        }
    }

    @Override
    public Object f(Object a1) {
        return equalsList((List) a1);
    }
}
