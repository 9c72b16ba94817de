package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.seismic.SeismicUnit;

/**
 * The tool of a layer view: the vertical unit and the zoom it was made at.
 */
public class SeismicScaling extends ModelBase {
    public final SeismicUnit unit;
    /**
     * Fixed at creation: another zoom needs a new tool.
     */
    public final float zoom;

    public SeismicScaling(SeismicUnit unit, float zoom) {
        this.unit = unit;
        this.zoom = zoom;
    }
}
