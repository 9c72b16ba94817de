/*
 * An action whose computed value is a new trace list model for the owning viewer model, built
 * afresh on each compute call.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ActionBase;

class PanelProvider extends ActionBase {
    final SeismicViewerModel owner;

    PanelProvider(SeismicViewerModel owner) {
        this.owner = owner;
    }

    protected TraceListModel createPanel() {
        return new TraceListModel(this.owner);
    }

    @Override
    protected Object compute() {
        return createPanel();
    }
}
