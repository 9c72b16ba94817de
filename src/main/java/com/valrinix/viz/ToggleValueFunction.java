/*
 * fj.F function object: applied to a ChartSeries it returns the current Boolean of its style's
 * visible property; any other argument type fails the cast.
 */
package com.valrinix.viz;

import fj.F;

class ToggleValueFunction implements F {
    final ChartDataset dataset;

    ToggleValueFunction(ChartDataset dataset) {
        this.dataset = dataset;

    }

    public Boolean getVisibility(ChartSeries series) {
        return (Boolean)series.styleState.visible.getValue();
    }

    @Override
    public Object f(Object obj) {
        return getVisibility((ChartSeries)obj);
    }
}
