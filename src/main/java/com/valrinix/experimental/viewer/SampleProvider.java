package com.valrinix.experimental.viewer;

/** What a {@link VolumeRenderer} builds from its product for drawing: a {@link SampleResult} or a {@link VolumeSampleResult}. */
interface SampleProvider {
}
