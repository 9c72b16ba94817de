/*
 * Data handler that claims only Handler2 sources, yields a new ComponentProperty as its result,
 * and declines every read-options check.
 */
package com.valrinix.romulus;

import com.valrinix.romulus.core.DataHandler;
import com.valrinix.romulus.core.DataVolume;
import com.valrinix.romulus.core.Handler2;
import com.valrinix.romulus.core.ReadOptions;
import com.valrinix.romulus.core.PropertyType;

public class FileListHandler extends DataHandler {
    @Override
    protected boolean doProcess(PropertyType solidModel) {
        // Handles only sources that are Handler2 instances.
        return solidModel instanceof Handler2;
    }

    @Override
    public DataVolume getResult() {
        // A fresh instance is built on each call, so callers never share one result.
        return new ComponentProperty();
    }

    @Override
    public boolean accepts(ReadOptions options) {
        // Returns false for any options value, including null.
        return false;
    }
}
