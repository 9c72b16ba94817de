package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ObservableValue;

/** A seismic kind's layer of the viewer model: changeSource holds (and fires on) the product chosen for the kind. */
public class SeismicKindLayer {
    public final ObservableValue changeSource;

    SeismicKindLayer(ObservableValue changeSource) {
        // The passed value is kept as it is, so the layer fires whenever it does.
        this.changeSource = changeSource;
    }
}
