package com.valrinix.process;

import com.valrinix.experimental.sample.Grid2D;

/**
 * Exposes a primary sample in addition to the sample of {@link SampleHolder}.
 */
public interface SampleSource extends SampleHolder {
    /**
     * Gets the primary sample of the receiver.
     */
    Grid2D getPrimarySample();
}
