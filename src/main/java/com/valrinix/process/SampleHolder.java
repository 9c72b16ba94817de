package com.valrinix.process;

import com.valrinix.experimental.sample.Grid2D;

/**
 * Type for objects that expose a single sample.
 */
public interface SampleHolder {
    public Grid2D getSample();
}
