package com.valrinix.experimental.viewer.model;

/**
 * The tool of an arbitrary-line view: the line (its {@link PolylineModel}) being edited.
 */
public class SegmentHolder extends ModelBase {
    public final PolylineModel segment;

    public SegmentHolder(PolylineModel segment) {
        // The field is final: change the line through its model, not by swapping it.
        this.segment = segment;
    }
}
