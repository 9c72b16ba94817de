/*
 * Looks up a measurement for a seismic line at a position along it, in a map keyed by the line's
 * key.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.Measurement;
import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.sample.SeriesSource;

import fj.F3;

import java.util.Map;

class ValueLookupFunction implements F3 {
    final BuildResultFunction owner;

    ValueLookupFunction(BuildResultFunction $outer) {
        owner = $outer;
    }

    /**
     * Returns null when the map is null, the line has no entry, or the position lies outside the
     * entry's column axis; otherwise returns the value in row 0 at that column index.
     */
    public Measurement lookup(SeismicLine line, Float position, Map wellVerticalModelMap) {
        if (wellVerticalModelMap == null) return null;
        SeriesSource sampleView = (SeriesSource) wellVerticalModelMap.get(line.getKey());
        if (sampleView == null) return null;
        // The index is negative when the position falls outside the axis, which the next line
        // turns into null.
        int index = sampleView.getColumnAxis().indexIfInsideFloat(position.floatValue());
        if (index < 0) return null;
        return (Measurement) sampleView.valueAt(0, index);
    }

    @Override
    public Object f(Object o, Object o1, Object o2) {
        return lookup((SeismicLine)o, (Float)o1, (Map)o2);
    }
}
