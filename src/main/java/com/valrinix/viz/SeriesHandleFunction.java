/*
 * fj.F function object: applied to a ChartSeries it returns that series' zAxis wrapper itself, not
 * its value; any other argument type fails the cast.
 */
package com.valrinix.viz;

import com.valrinix.util.ValueWrapper;

import fj.F;

class SeriesHandleFunction implements F {
    final ChartDataset dataset;

    SeriesHandleFunction(ChartDataset dataset) {
        this.dataset = dataset;

    }

    public ValueWrapper getSeriesHandle(ChartSeries series) {
        return series.zAxis;
    }

    @Override
    public Object f(Object obj) {
        return getSeriesHandle((ChartSeries)obj);
    }
}
