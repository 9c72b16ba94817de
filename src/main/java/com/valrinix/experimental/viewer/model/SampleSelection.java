package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.sample.Series;

/** What a slice handle follows: the sample (series) its slice is taken along. */
public interface SampleSelection {
    /**
     * The series the handle's slice is taken along, read through this interface.
     */
    Series getSample();
}
