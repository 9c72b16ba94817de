package com.valrinix;

import com.valrinix.experimental.viewer.model.SeismicLocation;
import com.valrinix.util.ValueHolder;

/** The outcome of an update run: the source of its residuals at a seismic location. */
public interface UpdateResult {
    /**
     * Returns the residuals at one location, as a holder its readers can follow.
     */
    ValueHolder getResidualSource(SeismicLocation location);
}
