package com.valrinix.experimental.viewer.model;

import com.valrinix.util.Property;

/** The axis range along a track, with the transformation that maps the track's positions to another domain. */
public class TrackRangeModel extends AxisRangeModel {
    /**
     * A raw Property, so a transformation of any type can be stored.
     */
    public final Property transformation = new Property();
}
