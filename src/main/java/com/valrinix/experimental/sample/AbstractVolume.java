package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;

/**
 * A volume whose planes along the third axis (its layers) are grids made by the subclass: the value at
 * column i, row j of layer k is the layer's value at row j, column i; NaN where a layer is missing.
 */
abstract class AbstractVolume extends AbstractGrid {

    AbstractVolume(Series firstAxis, Series secondAxis, Series thirdAxis, CurveProvider coordinateSystem) {
        super(firstAxis, secondAxis, thirdAxis, coordinateSystem);
    }

    /** The layer at the given index of the third axis, or null. */
    protected abstract DataVolume layerAt(int index);

    /**
     * Both accessors return the same coordinate system.
     */
    static CurveProvider getDomain(AbstractVolume volume) {
        return volume.coordinateSystem;
    }

    static CurveProvider getSpaceOf(AbstractVolume volume) {
        return volume.coordinateSystem;
    }

    @Override
    protected SampleView createThirdView() {
        return new BlockFactoryF(this, thirdAxis);
    }

    /**
     * The volume's first index is the layer's column and its second is the layer's row. For
     * example, valueAt(2, 5, k) reads the layer at (row 5, column 2).
     */
    @Override
    public float valueAt(int i, int j, int k) {
        DataVolume layer = layerAt(k);
        return layer == null ? Float.NaN : layer.getFloat(j, i);
    }

    @Override
    public double valueAtDouble(int i, int j, int k) {
        // This is the double twin of valueAt, with the same (j, i) swap and NaN for a missing
        // layer.
        DataVolume layer = layerAt(k);
        return layer == null ? Double.NaN : layer.getDouble(j, i);
    }
}
