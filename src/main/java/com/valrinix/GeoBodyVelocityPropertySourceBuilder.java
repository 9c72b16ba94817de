package com.valrinix;

import com.valrinix.experimental.viewer.model.SampleProvider;

/** The bands of a well log model's seismic curves the viewer panel exports: low-frequency (smoothed), 17 Hz low-frequency and absolute. */
enum GeoBodyVelocityPropertySourceBuilder {
    lf, lf17, abs;

    /** The model's curves of this band (its wellAltNode, lf17Node or absNode), none while not loaded. */
    SampleProvider create(WellLogModel m) {
        return (SampleProvider) (this == lf ? m.wellAltNode : this == lf17 ? m.lf17Node : m.absNode).getValue();
    }

    /** The setting the band's curves were made with, for the file name: the smoothing for lf, else the maximum frequency. */
    String describe(String smoothing, String maxFrequency) {
        return this == lf ? smoothing : maxFrequency;
    }
}
