package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.viewer.model.horizon.Horizon;

/** A layer of the session's seismic layer list: the volume model it shows, and the horizon and polyline it follows (none when not). */
public interface SeismicLayer {
    ViewerModel5 getVolume();

    /**
     * Null when the layer follows no horizon; getPolyline likewise.
     */
    Horizon getHorizon();

    PolylineModel getPolyline();
}
