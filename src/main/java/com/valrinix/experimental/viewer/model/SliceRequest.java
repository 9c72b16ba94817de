package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.seismic.SeismicUnit;

/** A viewer's request for a product's slice: the unit it shows (its current mode) and its zoom. */
public class SliceRequest {
    private final BaseViewer viewer;

    public SliceRequest(final BaseViewer viewer) {
        this.viewer = viewer;
    }

    public SeismicUnit getPrimaryPalette() {
        // Read from the viewer on each call, so the request follows later mode and zoom changes.
        return viewer.getCurrentMode();
    }

    public float getSizeSettings() {
        return viewer.getZoom();
    }
}
