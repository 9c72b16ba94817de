/*
 * Two-argument predicate; what counts as a match is left to each implementation.
 */
package com.valrinix.util;

public interface PairMatcher
{
    public abstract boolean matches(Object obj, Object obj1);
}
