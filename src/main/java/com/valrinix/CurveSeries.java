package com.valrinix;

import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.viz.ChartDataset;
import com.valrinix.viz.ChartSeries;

import java.util.Collections;

/** A track's synthetic at a well (the well model's weightedThunk entry) on the track's output plot: the tie chart's second item per track. */
public class CurveSeries extends ChartDataset {
    public final int index;
    public final ObservableValue source;

    public CurveSeries(ObservableValue source, WellViewModel model, int index, SeismicPlots plots, Thunk xValues) {
        super(plots.derivedPlotFor(source), xValues);
        this.source = source;
        this.index = index;
        ValueWrapper synthetic = model.syntheticAt(index);
        updateSeries(Collections.singletonList(new ChartSeries(synthetic, plots.seriesFor(source))));
    }
}
