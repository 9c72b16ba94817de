/*
 * Grid view that wraps another Grid2D and replaces only its base axis with an OffsetSampleIndex
 * built from the source's base and the scale factor. Every value, size, storage and domain query
 * goes straight to the wrapped grid, so the data itself is shared. Sub-grid, scaled and offset
 * derivations are computed by the source and then rewrapped with the same scale, so derived grids
 * keep the replaced axis.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.util.Range2;
import com.valrinix.experimental.sample.SampledAxis;

public class ScaledSampleView implements Grid2D {

    final Grid2D source;
    final SampledAxis scaled;
    final double scale;

    public ScaledSampleView(final Grid2D base, final double s) {
        source = base;
        scale = s;
        // Built once here, so getBase returns this same axis object on every call.
        scaled = new OffsetSampleIndex(source.getBase(), s);
    }

    // Grid2D

    @Override
    public CurveProvider getCodomain() {
        return source.getCodomain();
    }

    @Override
    public CurveProvider getDomain() {
        return source.getDomain();
    }

    @Override
    public int getRowCount() {
        return source.getRowCount();
    }

    @Override
    public double get(final int index) {
        return source.get(index);
    }

    @Override
    public float getFloatAt(final int index) {
        return source.getFloatAt(index);
    }

    @Override
    public SampledAxis getBase() {
        return scaled;
    }

    @Override
    public int size() {
        return source.size();
    }

    @Override
    public boolean isEmpty() {
        return source.isEmpty();
    }

    @Override
    public boolean isValid(final int index) {
        return source.isValid(index);
    }

    @Override
    public float getFloat(final int address) {
        return source.getFloat(address);
    }

    @Override
    public double getDouble(final int address) {
        return source.getDouble(address);
    }

    @Override
    public Range2 getStorage() {
        return source.getStorage();
    }

    @Override
    public Grid2D copy() {
        // Returns this view itself, not a new grid, so a "copy" shares all state with the original
        // and its source.
        return this;
    }

    @Override
    public float[] getFloatValues() {
        return source.getFloatValues();
    }

    @Override
    public float[] getRowFloats(final int rowIndex, final int sampleCount) {
        return source.getRowFloats(rowIndex, sampleCount);
    }

    @Override
    public double[] getDoubleValues() {
        return source.getDoubleValues();
    }

    @Override
    public double[] getRowDoubles(final int rowIndex, final int sampleCount) {
        return source.getRowDoubles(rowIndex, sampleCount);
    }

    @Override
    public Grid2D subGrid(final int minIndex, final int maxIndex) {
        final Grid2D result = source.subGrid(minIndex, maxIndex);
        // A null from the source stays null instead of being wrapped; otherwise the result keeps
        // the scale, e.g. a view with scale 2.0 yields sub-grids whose axis is also built with
        // 2.0.
        return result == null ? null : new ScaledSampleView(result, scale);
    }

    @Override
    public Grid2D scaleGrid(final float min, final float max) {
        final Grid2D result = source.scaleGrid(min, max);
        return result == null ? null : new ScaledSampleView(result, scale);
    }

    @Override
    public Grid2D offsetGrid(final float min, final float max) {
        final Grid2D result = source.offsetGrid(min, max);
        return result == null ? null : new ScaledSampleView(result, scale);
    }
}
