/*
 * Contract for an indexed, random-access list of intervals over doubles. It offers lookups from a
 * value to an index, moves between neighbouring indices, slicing by value or by index, a
 * complement, and queries about open or closed ends. RandomAccess marks indexed get as the
 * preferred way to traverse it.
 */
package com.valrinix.util.math;

import java.util.List;
import java.util.RandomAccess;

public interface IntervalSet extends List, RandomAccess {

    int locateValue(double value);

    int indexOfValue(double value);

    int lowerIndexOf(double value);

    int upperIndexOf(double value);

    int indexAfter(int k);

    int indexBefore(int k);

    int previousIndex(int k);

    IntervalSet sliceByValue(double u, double v);

    IntervalSet sliceByIndex(int p, int q);

    IntervalSet complement();

    String describe();

    boolean containsIndex(int k);

    boolean containsValue(double value);

    boolean isLeftOpen(int k);

    boolean isIndexRightOpen(int k);

    boolean isIndexValid(int k);

    boolean isValueEndpoint(double point);

    boolean isRightOpen(double x);

    boolean isSingleton();

    boolean isClosed();

    Range2 getUpperBound();

    Range2 getLowerBound();

    int countIntervals();
}
