/*
 * fj.F function object: applied to a ChartSeries it returns that series' enabledFlag wrapper
 * itself, not its value; any other argument type fails the cast.
 */
package com.valrinix.viz;

import com.valrinix.util.ValueWrapper;

import fj.F;

class SeriesFunction implements F {
    final ChartDataset dataset;

    SeriesFunction(ChartDataset dataset) {
        this.dataset = dataset;

    }

    public ValueWrapper getSeries(ChartSeries series) {
        return series.enabledFlag;
    }

    @Override
    public Object f(Object obj) {
        return getSeries((ChartSeries)obj);
    }
}
