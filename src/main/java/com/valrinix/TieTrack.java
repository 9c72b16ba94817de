/*
 * Builds the tie's time column as a chart dataset whose only series is the well's millisecondUnit
 * node; the update thunk is passed to the base class.
 */
package com.valrinix;

import com.valrinix.experimental.viewer.ProductViewSettings;
import com.valrinix.util.Thunk;
import com.valrinix.viz.ChartDataset;
import com.valrinix.viz.ChartSeries;
import com.valrinix.viz.ViewerSettings;

import java.util.Collections;

/** The tie's last column: the well's time curve (its depth-to-time tie). */
class TieTrack extends ChartDataset {
    final WellViewModel well;
    final ProductViewSettings view;

    TieTrack(WellViewModel well, Thunk update, ProductViewSettings view, ViewerSettings plot) {
        super(plot, update);
        this.well = well;
        this.view = view;
        // The single series is set here in the constructor, so the column has its curve from the
        // moment it is built.
        updateSeries(Collections.singletonList(new ChartSeries(well.millisecondUnit)));
    }
}
