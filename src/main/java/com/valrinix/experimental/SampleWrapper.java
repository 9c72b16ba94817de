package com.valrinix.experimental;

import com.valrinix.experimental.sample.DataVolume;

/** A grid (tile) handed on to be drawn. */
public class SampleWrapper {
    /**
     * Holds the volume as it is given. The volume is not copied.
     */
    public final DataVolume volume;

    public SampleWrapper(DataVolume volume) {
        this.volume = volume;
    }
}
