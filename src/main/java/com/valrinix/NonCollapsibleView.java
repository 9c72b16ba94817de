package com.valrinix;

import com.valrinix.util.ObservableValue;
import com.valrinix.viz.ChartDataset;
import com.valrinix.viz.ChartRenderer;

/** The correlation chart's view of its dataset over the value range (like the seismic view panel's ForcedEnabledView). */
class NonCollapsibleView extends ChartRenderer {
    final CorrelationPanel panel;

    NonCollapsibleView(CorrelationPanel owner, ChartDataset dataset, ObservableValue range, boolean traceStyle) {
        // Dataset, range and trace style go straight to the renderer; the panel is only kept.
        super(dataset, range, traceStyle);
        this.panel = owner;
    }
}
