/*
 * Walks a SamplePoints by index and returns one new array per sample, holding its coordinates
 * followed by its value; the index moves forward each time a point is returned.
 */
package com.valrinix.lib.math.kriging;

import java.util.Iterator;

class SamplePointIterator implements Iterator {

    SamplePointIterator(SamplePoints pp) {
        super();
        this.pp = pp;
        idx = 0;
    }


    public boolean hasNext() {
        // Bounded by the sample's recorded count rather than by any array length.
        return idx < SamplePoints.sizeOf(pp);
    }


    /**
     * Next point.
     * @return x, y, value (or x, y, z, value in 3D)
     */
    public double []nextPoint() {
        double na[];
        // A null zs marks a 2D sample, which gives [x, y, value]; otherwise the result is [x, y,
        // z, value].
        if( pp.zs==null ) {
            na = new double[]{pp.xs[idx],pp.ys[idx],pp.values[idx]};
            if( !SamplePoints.singleStep ) {
                idx++;
                return na;
            }
        }
        na = new double[]{pp.xs[idx],pp.ys[idx],pp.zs[idx],pp.values[idx]};
        idx++;
        return na;
    }


    public void remove() {
        throw new UnsupportedOperationException();
    }


    public Object next() {
        return nextPoint();
    }

    int idx;
    final SamplePoints pp;
}
