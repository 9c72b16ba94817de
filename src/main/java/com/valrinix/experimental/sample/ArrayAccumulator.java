package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.IndexedFloatFunction;
import com.valrinix.experimental.interpolation.PairConsumer;

/** Replaces each value of a tile of a ComponentVisitor, at its cell (i, j), by func's value of it. */
class ArrayAccumulator implements PairConsumer {
    /**
     * plane is indexed by the owner grid's cellIndex, so it must have one slot per cell of that
     * grid.
     */
    final ComponentVisitor owner;
    final float[] plane;
    final IndexedFloatFunction func;

    ArrayAccumulator(ComponentVisitor owner, float[] plane, IndexedFloatFunction func) {
        this.owner = owner;
        this.plane = plane;
        this.func = func;
    }

    @Override
    public void accept(int i, int j) {
        int k = owner.getGrid().cellIndex(i, j);
        // func receives the cell's current value and replaces it in place.
        plane[k] = func.evaluate(i, j, plane[k]);
    }
}
