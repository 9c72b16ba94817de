package com.valrinix.process;

import com.valrinix.experimental.sample.Grid2D;

/**
 * Exposes a secondary sample in addition to the primary one.
 */
public interface ExtendedSampleSource extends SampleSource {
    /**
     * Gets the secondary sample of the receiver.
     */
    Grid2D getSecondarySample();
}
