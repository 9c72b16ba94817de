/*
 * Fixed pair of an x range and a y range, exposed as an fj P2 with the x range first and the y
 * range second.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.Range2;

import fj.P2;

/** The squared x and y view ranges a RangePairSource computes. */
class ResourcePair extends P2 {
    final RangePairSource owner;
    final Range2 xRange;
    final Range2 yRange;

    ResourcePair(RangePairSource owner, Range2 xRange, Range2 yRange) {
        this.owner = owner;
        this.xRange = xRange;
        this.yRange = yRange;
    }

    /**
     * Both accessors return the stored ranges as given, with no recomputation.
     */
    @Override
    public Object _1() {
        return xRange;
    }

    @Override
    public Object _2() {
        return yRange;
    }
}
