package com.valrinix.experimental.sample;

/** What a run's trace provider hands out per trace or setting: a line store (2D) or a sampled volume (3D). */
public interface SampleTrace {
}
