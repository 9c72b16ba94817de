package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * Collects sample positions (single values, or all the values of axes) in one coordinate system and gives
 * the series of all distinct positions collected, in ascending order.
 */
public class RangeAccumulator {

    private final CurveProvider domain;
    private final TreeSet values = new TreeSet();

    public RangeAccumulator(CurveProvider domain) {
        this.domain = domain;
    }

    /** Adds one position; NaN is left out. */
    public void add(double value) {
        if (!Double.isNaN(value)) {
            values.add(Double.valueOf(value));
        }
    }

    /** Adds all positions of an axis. */
    public void add(Series axis) {
        if (axis == null) {
            return;
        }
        for (int i = 0; i < axis.size(); i++) {
            add(axis.getDouble(i));
        }
    }

    public void accumulate(Series axis) {
        add(axis);
    }

    public void include(Series axis) {
        add(axis);
    }

    public boolean hasValue() {
        return !values.isEmpty();
    }

    /** The distinct positions collected so far, ascending. */
    public Series toSeries() {
        double[] v = new double[values.size()];
        int i = 0;
        for (Iterator it = values.iterator(); it.hasNext(); ) {
            v[i++] = ((Double) it.next()).doubleValue();
        }
        return AbstractSampleRange.ofDoubles(domain, v);
    }

    public Series finish() {
        return toSeries();
    }

    public Series result() {
        return toSeries();
    }

    public Series build() {
        return toSeries();
    }

    public Series getRange() {
        return toSeries();
    }
}
