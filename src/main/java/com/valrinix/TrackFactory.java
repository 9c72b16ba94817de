package com.valrinix;

import com.valrinix.experimental.viewer.ProductViewSettings;
import com.valrinix.util.Thunk;
import com.valrinix.viz.ViewerSettings;

/** The processing panel's axis column (HeaderTrack): its plot only, no curves. */
class TrackFactory extends HeaderTrack {
    TrackFactory(Thunk update, ProductViewSettings view, ViewerSettings plot) {
        // Passes everything to HeaderTrack unchanged.
        super(update, view, plot);
    }
}
