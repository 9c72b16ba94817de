package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicDataModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;

import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;

/** The wavelet tab's panel of one wavelet model: the chart of its wavelets (its WaveletSettings). */
class WaveletSelectionPanel {
    final SeismicDataModel model;

    WaveletSelectionPanel(SeismicViewerModel session, SeismicDataModel model) {
        this.model = model;
    }

    JComponent getComponent() {
        // Read on each call; null settings give a chart with no wavelets.
        List settings = (List) model.dataState.getValue();
        return new SeismicViewPanel(settings == null ? Collections.emptyList() : settings).getComponent();
    }
}
