/*
 * Sink for values at (i, j, k), given as float or double. write is a shorthand for the float set.
 */
package com.valrinix.experimental.sample;

public interface ValueWriter3D {
    void set(int i, int j, int k, float f);
    void set(int i, int j, int k, double d);

    default void write(int i, int j, int k, float f) { set(i, j, k, f); }
}
