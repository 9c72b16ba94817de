package com.valrinix;

import com.valrinix.util.ValueWrapper;

/**
 * A group of curves that a seismic view model computes, with the headers of their columns,
 * a description and a name (ChartLabelProvider, DataSourceGroup).
 */
public abstract class AbstractDescriptor {

    /**
     * Each descriptor builds its own curve for the given model; the sweep plot then listens to it
     * for changes.
     */
    public abstract ValueWrapper createCurve(SeismicViewerModel model);

    /**
     * One header per curve of the descriptor, as the sweep plot draws one line per header.
     */
    public abstract String[] getHeaders(SeismicViewerModel model);

    public abstract String getDescription();

    public abstract String getName();
}
