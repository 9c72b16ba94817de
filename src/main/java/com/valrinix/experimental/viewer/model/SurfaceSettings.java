package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

/**
 * The section of the line a linked volume pair is offset along (the line holder), with the offset bound and the
 * scale it is shown at, and its own view state (the offset range shown and the offset selected).
 */
public class SurfaceSettings extends SampleModel {
    public final ValueWrapper offsetSource;
    public final ValueWrapper scaleSource;
    private final OffsetViewState viewState;

    public SurfaceSettings(SeismicViewerModel model, ObservableValue line, ValueWrapper offsetSource, ValueWrapper scaleSource) {
        super(model, line);
        this.offsetSource = offsetSource;
        this.scaleSource = scaleSource;
        // Built once from the volume current at construction. A later volume change does not
        // rebuild it.
        this.viewState = new OffsetViewState(model.getSliceSettings().getVolume());
        // Both wrappers join the model's sources, next to the line passed to super.
        addSource(offsetSource);
        addSource(scaleSource);
    }

    @Override
    public OffsetViewState getViewState() {
        return viewState;
    }
}
