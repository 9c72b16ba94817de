/*
 * Single-method contract estimating a cell from its indices and a value.
 */
package com.valrinix.experimental.horizon.processes;

public interface Interpolator {
    float estimate(int x, int y, float value);
}
