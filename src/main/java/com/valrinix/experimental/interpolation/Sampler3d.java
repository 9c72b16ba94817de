/*
 * A single-method callback yielding a float from three integer indices and a float argument.
 */
package com.valrinix.experimental.interpolation;

public interface Sampler3d {
    float sample(int i, int i2, int i3, float f);
}
