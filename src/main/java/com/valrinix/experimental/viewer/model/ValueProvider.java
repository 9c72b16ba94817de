package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ValueWrapper;

/**
 * A model item whose value (a volume, horizon or product) can be followed.
 */
public interface ValueProvider {

    /**
     * Returns the wrapper to follow, not the current value itself.
     */
    ValueWrapper getValue();
}
