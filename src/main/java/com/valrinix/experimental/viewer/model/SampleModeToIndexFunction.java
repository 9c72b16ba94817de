package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.interpolation.InterpolationMethod;

import fj.F;

/**
 * The index of an interpolation method: 0 nearest, 1 bilinear, 2 the others (as ViewerModel3's interpIndex).
 */
final class SampleModeToIndexFunction implements F {
    final ViewerModel owner;

    SampleModeToIndexFunction(ViewerModel owner) {
        this.owner = owner;
    }

    @Override
    public Object f(Object method) {
        // Compared by identity; any other method, and null, map to 2, so the result is always 0, 1
        // or 2.
        return Integer.valueOf(method == InterpolationMethod.Nearest ? 0 : method == InterpolationMethod.Bilinear ? 1 : 2);
    }
}
