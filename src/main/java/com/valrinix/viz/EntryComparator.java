/*
 * Orders ChartSeries by selection state, putting unselected series before selected ones, and
 * within the same state by descending order value.
 */
package com.valrinix.viz;

import java.util.Comparator;

final class EntryComparator implements Comparator {
    public int compareSeries(ChartSeries series1, ChartSeries series2) {
        boolean b1 = (Boolean) series1.styleState.selected.getValue();
        boolean b2 = (Boolean) series2.styleState.selected.getValue();
        Float f2 = (Float) series2.styleState.order.getValue();
        Float f1 = (Float) series1.styleState.order.getValue();
        // Example: both unselected, series1 order 1.0 and series2 order 2.0, gives
        // f2.compareTo(f1) > 0, so the order-2.0 series sorts first.
        return b1 == b2 ? f2.compareTo(f1) : b1 ? 1 : -1;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareSeries((ChartSeries) o1, (ChartSeries) o2);
    }
}
