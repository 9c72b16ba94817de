package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ObservableValue;

/** A view along the line (a PolylineModel) a holder holds, whose slices the 3-D scene outlines (GlPolylineRenderer). */
public class PolylineData extends TraceListModel {
    public PolylineData(SeismicViewerModel model, ObservableValue line) {
        // The line holder is passed on unchanged. The class adds no state of its own.
        super(model, line);
    }
}
