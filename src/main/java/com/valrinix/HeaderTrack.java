/*
 * Builds the header column's chart dataset from the shared plot settings and update thunk, keeping
 * the product view settings beside it.
 */
package com.valrinix;

import com.valrinix.experimental.viewer.ProductViewSettings;
import com.valrinix.util.Thunk;
import com.valrinix.viz.ChartDataset;
import com.valrinix.viz.ViewerSettings;

import java.util.Collections;

/** The tie's first column: its plot's axis only, no curves. */
class HeaderTrack extends ChartDataset {
    final ProductViewSettings view;

    HeaderTrack(Thunk update, ProductViewSettings view, ViewerSettings plot) {
        super(plot, update);
        this.view = view;
        // Starts the dataset with an empty series list, so nothing but the axis is drawn.
        updateSeries(Collections.EMPTY_LIST);
    }
}
