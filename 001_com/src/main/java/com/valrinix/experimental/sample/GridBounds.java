package com.valrinix.experimental.sample;

import com.valrinix.util.Range2;

/** The extent of a grid's values (Grid2D.getBounds), as the wavelet view gathers the scale it plots them in. */
public final class GridBounds {
    private final Range2 valueRange;

    GridBounds(Range2 valueRange) {
        this.valueRange = valueRange;
    }

    public Range2 getValueRange() {
        return valueRange;
    }
}
