/*
 * Two-argument function that passes a pair of Grid2D samples, in the order given, to
 * PointType.differenceSamples and returns the resulting grid.
 */
package com.valrinix;

import com.valrinix.experimental.sample.Grid2D;

import fj.F2;

class SampleComparator implements F2 {

    final WellViewModel owner;

    SampleComparator(WellViewModel parent) {
        owner = parent;
    }

    public Grid2D compare(Grid2D expected, Grid2D found) {
        return PointType.differenceSamples(expected, found);
    }

    @Override
    public Object f(Object o, Object o1) {
        return compare((Grid2D) o, (Grid2D) o1);
    }
}
