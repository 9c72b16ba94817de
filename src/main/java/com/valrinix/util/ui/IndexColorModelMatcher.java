/*
 * Acts as a predicate over IndexColorModel values. f casts its argument and reports whether it
 * matches the model captured at construction, which requires both equals and an identical RGB
 * palette.
 */
package com.valrinix.util.ui;

import fj.F;

import java.awt.image.IndexColorModel;
import java.util.Arrays;

class IndexColorModelMatcher implements F {
    final IndexColorModel model;
    final ColorModelFunction2 owner;

    IndexColorModelMatcher(ColorModelFunction2 dieType, IndexColorModel colorModel) {
        this.owner = dieType;
        this.model = colorModel;
    }

    public Boolean matches(IndexColorModel other) {
        // Passing equals is not enough; the palettes are then compared entry by entry, and arrays
        // of different lengths never match.
        if (!this.model.equals(other)) {
            return Boolean.FALSE;
        }
        int mapSize = this.model.getMapSize();
        int[] rgBs = new int[mapSize];
        int[] rgBs2 = new int[other.getMapSize()];
        this.model.getRGBs(rgBs);
        other.getRGBs(rgBs2);
        return Arrays.equals(rgBs, rgBs2);
    }

    @Override
    public Object f(Object x1) {
        // An argument that is not an IndexColorModel fails with ClassCastException.
        return this.matches((IndexColorModel)x1);
    }
}
