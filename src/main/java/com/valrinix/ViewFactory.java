package com.valrinix;

import com.valrinix.experimental.viewer.ProductViewSettings;
import com.valrinix.util.ObservableValue;
import com.valrinix.viz.AbstractChartView;
import com.valrinix.viz.ChartDataset;
import com.valrinix.viz.ViewerSettings;

/** The well-pick track's column (as ViewerFactory is the depth scale's): draws a WellModel3 over the depth range it is given. */
class ViewFactory extends ChartDataset {
    final TrackLayout layout = new TrackLayout(nameState);
    final ViewerSettings titleHolder = nameState;
    private final WellViewModel well;
    private final ProductViewSettings settings;

    ViewFactory(WellViewModel well, ProductViewSettings settings) {
        super("");
        nameState.enabled.setValueNotify(true);
        this.well = well;
        this.settings = settings;
    }

    @Override
    public AbstractChartView createMemento(ObservableValue depth) {
        return new WellModel3(well, this, depth, settings);
    }
}
