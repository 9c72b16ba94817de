/*
 * Holds a comparable key, its covariance ellipse and the annotator they belong to; all three
 * references are fixed at construction.
 */
package com.valrinix.util;

import com.valrinix.util.math.CovarianceEllipse;

final class RangeKey {

    public RangeKey(SeriesAnnotator annotator, Comparable key1, CovarianceEllipse range1) {
        owner = annotator;
        key = key1;
        range = range1;
    }

    private final Comparable key;
    private final CovarianceEllipse range;
    final SeriesAnnotator owner;

    public Comparable getKey() {
        return key;
    }

    public CovarianceEllipse getRange() {
        return range;
    }
}
