/*
 * A single-method interface for deciding whether two objects count as equal.
 */
package com.valrinix.util;

public interface EqualityTest {
    public boolean test(Object o1, Object o2);
}
