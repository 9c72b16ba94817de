package com.valrinix.util.swing;

import fj.F;

class FloatToIntFunction implements F<Float, Integer> {
    final ProgressPanel owner;

    /**
     * Creates a new FloatToIntFunction object.
     */
    FloatToIntFunction(final ProgressPanel owner) {
        this.owner = owner;
    }

    /**
     * Truncates the float to an integer.
     */
    public Integer f(final Float x) {
        return x.intValue();
    }
}
