package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ValueWrapper;

/**
 * An item whose data comes from a source that others may follow.
 */
public interface SourceProvider {
    /**
     * Callers follow the wrapper returned here for changes to the data.
     */
    ValueWrapper getSource();
}
