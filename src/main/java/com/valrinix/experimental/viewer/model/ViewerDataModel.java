package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.seismic.SeismicUnit;

import java.util.List;

/** Data a viewer lists as rows: its points projected onto the given vertical unit. */
interface ViewerDataModel {
    /**
     * Returns the points in the given unit; the viewer lists each one as a row.
     */
    List computeProjectedPoints(SeismicUnit unit);
}
