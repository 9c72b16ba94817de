package com.valrinix;

import com.valrinix.util.Thunk;
import com.valrinix.viz.ChartDataset;
import com.valrinix.viz.ChartSeries;
import com.valrinix.viz.ViewerSettings;

import java.util.Collections;

/** The well's result curve (resultNode) in the given display, as the viewer panel's well tracks show it. */
public class ViewerDisplay extends ChartDataset {
    public ViewerDisplay(WellLogModel model, ViewerSettings settings, Thunk thunk) {
        super(settings, thunk);
        // The dataset starts with exactly one series, the result node's.
        updateSeries(Collections.singletonList(new ChartSeries(model.resultNode)));
    }
}
