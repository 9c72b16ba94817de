package com.valrinix.util;

/**
 * Something which maps a comparable key, such as a series key, to a series format.
 *
 */
public interface ComparableMapper {

    SeriesFormat map(Comparable c);
}
