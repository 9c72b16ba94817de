package com.valrinix;

import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.viz.ChartDataset;
import com.valrinix.viz.ChartSeries;
import com.valrinix.viz.ColourmapOptions;
import com.valrinix.viz.ViewerSettings;

import java.util.ArrayList;
import java.util.List;

/** The tie's log column: one series per log curve of the well, all in the log style. */
class LogTrack extends ChartDataset {
    LogTrack(List<ValueWrapper> curves, ViewerSettings plot, ColourmapOptions style, Thunk update) {
        super(plot, update);
        List series = new ArrayList();
        // One series per curve, in list order, all in one style. An empty list leaves only the
        // axis.
        for (ValueWrapper curve : curves) series.add(new ChartSeries(curve, style));
        updateSeries(series);
    }
}
