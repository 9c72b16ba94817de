/*
 * Read-only view of a viewer state: whether it is loaded, its lines, its base viewer model, and
 * value wrappers for the gather source and the filter.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.BaseViewer;
import com.valrinix.util.ValueWrapper;

import java.util.List;

public interface ViewState2 {
    public abstract boolean isLoaded();

    public abstract List getLines();

    public abstract BaseViewer getModel();

    public abstract ValueWrapper getGatherSource();

    public abstract ValueWrapper getFilter();
}
