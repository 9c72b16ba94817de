package com.valrinix.experimental.seismic.process;

/**
 * A {@link SampleProcess} that adds no further methods.
 */
public interface Process extends SampleProcess {
}
