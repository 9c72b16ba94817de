/*
 * Reports whether two series differ. A null second series counts as not different, while a null
 * first series with a non-null second one throws.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.sample.Series;

import fj.F2;

class NotEqualsFunction implements F2 {
    final SampleIndexModel owner;

    NotEqualsFunction(SampleIndexModel owner) {
        this.owner = owner;
    }

    public Boolean isDifferent(Series series, Series series1) {
        return series1 == null ? false : !series.equals(series1);
    }

    @Override
    public Object f(Object o, Object o1) {
        return isDifferent((Series) o, (Series) o1);
    }
}
