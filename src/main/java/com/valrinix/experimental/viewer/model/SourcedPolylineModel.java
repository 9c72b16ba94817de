package com.valrinix.experimental.viewer.model;

/** A polyline drawn in a volume model's space: the model it belongs to (removed with it). */
public interface SourcedPolylineModel {
    /**
     * The owning volume model. Removing it takes the polyline with it.
     */
    VolumeModel getSource4();
}
