/*
 * Passes each lookup through to an inner map and tallies every position where the inner map
 * returns NaN; getUtmY exposes the tallied positions, stored as integer index pairs, as an
 * iterable.
 */
package com.valrinix.earth.propertymap;

import com.valrinix.util.IntPair;
import com.valrinix.util.fileio.Tally;
import com.valrinix.util.math.MathUtil;

public class RecordingPropertyMap extends AbstractPropertyMap2 {
    private final PropertyMap2 inner;
    /**
     * The adapter lets the tally locate each IntPair key as an int array.
     */
    private Tally recorder = new Tally(new IntArrayAdapter(this));

    public RecordingPropertyMap(PropertyMap2 inner) {
        super(inner);
        this.inner = inner;
    }

    @Override
    protected double interpolate(double l1, double l2) {
        double value = inner.copyOrdinates(new double[]{l1, l2});
        // Only undefined lookups are recorded; the value is returned unchanged either way.
        if (Double.isNaN(value))
            recordUndefined(l1, l2);
        return value;
    }

    private void recordUndefined(double s, double l) {
        // Both coordinates go through MathUtil.toIndex and an int cast before forming the key.
        IntPair key = new IntPair((int) MathUtil.toIndex(s), (int) MathUtil.toIndex(l));
        recorder.record(key);
    }

    public Iterable getUtmY() {
        return IntPair.iterate(recorder.entries());
    }

}
