/*
 * Read access to a two-dimensional table of doubles and its sizes.
 */
package com.valrinix.util.math;

public interface IndexedValues {

    int size(int i);

    double get(int index, int index2);

}
