package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;

/**
 * A plane of a grid at one index of its third axis, over the first and second (the planes
 * {@link BlockFactoryB} makes, as {@link SlicedGrid} and {@link DelegatingGrid} are along the others).
 */
class ModelComponent extends AbstractGrid2 {
    final int index;
    final BlockFactoryB owner;

    ModelComponent(BlockFactoryB owner, Series rowMap, Series colMap, CurveProvider domain, int index) {
        super(rowMap, colMap, domain);
        this.owner = owner;
        this.index = index;
    }

    @Override
    public float floatAt(int row, int col) {
        return owner.source.valueAt(row, col, index);
    }

    @Override
    public double doubleAt(int row, int col) {
        return owner.source.valueAtDouble(row, col, index);
    }
}
