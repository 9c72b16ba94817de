package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.util.ValueWrapper;

/** A residual-moveout pick computation as the pick layers follow it: its output, the picks by line name (a Map). */
public class RMOComputation {
    public final ValueWrapper output;

    public RMOComputation(ValueWrapper output) {
        // The wrapper is kept rather than its value, so readers see later outputs.
        this.output = output;
    }
}
