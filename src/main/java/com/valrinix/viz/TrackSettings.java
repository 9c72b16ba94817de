package com.valrinix.viz;

import com.valrinix.util.Property;

/** Display switches of a curve track: axis, grid, legend, drawn as overlay, auto range, and the depth domain it follows. */
public class TrackSettings {
    public final String name;
    /**
     * Each track owns its own Property objects, named after the fields. Of the switches with a
     * default, only the legend starts on.
     */
    public final Property axisVisible = new Property("axisVisible", Boolean.FALSE);
    public final Property gridVisible = new Property("gridVisible", Boolean.FALSE);
    public final Property legendVisible = new Property("legendVisible", Boolean.TRUE);
    public final Property overlay = new Property("overlay", Boolean.FALSE);
    public final Property autoRange = new Property("autoRange", Boolean.FALSE);
    public final Property depthSource = new Property("depthSource");

    public TrackSettings(String name) {
        this.name = name;
    }
}
