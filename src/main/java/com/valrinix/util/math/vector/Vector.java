package com.valrinix.util.math.vector;

/**
 * The vector of values that a curve's transform is built from (see earth.seismic.Flags).
 */
public interface Vector {
}
