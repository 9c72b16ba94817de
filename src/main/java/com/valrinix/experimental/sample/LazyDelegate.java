/*
 * A Grid2D that puts off getting its grid: nothing is read at construction. The first method call
 * fetches the grid from the value source and keeps it. Every method then hands on to that grid, so
 * a delegate that is never used never calls its source.
 */
package com.valrinix.experimental.sample;

import com.valrinix.util.Range2;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.util.ValueSource;

public class LazyDelegate implements Grid2D {

    private final ValueSource source;
    /**
     * Stays null until resolve() first gets a non-null grid from the source.
     */
    private Grid2D grid;

    public LazyDelegate(ValueSource valuesource) {
        source = valuesource;
    }

    /**
     * Returns the kept grid, or reads the source and keeps what it gives. The value must be a
     * Grid2D or the cast throws ClassCastException. If the source gives null, grid stays null and
     * the next call asks the source again.
     */
    private Grid2D resolve() {
        if (grid != null) {
            return grid;
        } else {
            Grid2D resolved;
            grid = resolved = (Grid2D) source.getValue();
            return resolved;
        }
    }

    @Override
    public CurveProvider getDomain() {
        return resolve().getDomain();
    }

    @Override
    public CurveProvider getCodomain() {
        return resolve().getCodomain();
    }

    @Override
    public CurveProvider getValueDomain() {
        return resolve().getValueDomain();
    }

    @Override
    public double getDouble(int i) {
        return resolve().getDouble(i);
    }

    @Override
    public float getFloat(int i) {
        return resolve().getFloat(i);
    }

    @Override
    public int getLength() {
        return resolve().getLength();
    }

    @Override
    public double getAxisValue(int i) {
        return resolve().getAxisValue(i);
    }

    @Override
    public float getAxisFloat(int i) {
        return resolve().getAxisFloat(i);
    }

    @Override
    public Range2 getStorage() {
        return resolve().getStorage();
    }

    @Override
    public boolean isValid(int i) {
        return resolve().isValid(i);
    }

    @Override
    public boolean isEmpty() {
        return resolve().isEmpty();
    }

    @Override
    public Grid2D copy() {
        // Returns the resolved grid's own copy, not another lazy delegate.
        return resolve().copy();
    }

    @Override
    public SampledAxis getBase() {
        return resolve().getBase();
    }

    @Override
    public int size() {
        return resolve().size();
    }

    /**
     * Scaling, offsetting and sub-gridding return the resolved grid's results, not lazy delegates.
     */
    @Override
    public Grid2D scaleGrid(float f, float f1) {
        return resolve().scaleGrid(f, f1);
    }

    @Override
    public Grid2D subGrid(int i, int j) {
        return resolve().subGrid(i, j);
    }

    @Override
    public double[] getDoubleValues() {
        return resolve().getDoubleValues();
    }

    @Override
    public float[] getFloatValues() {
        return resolve().getFloatValues();
    }

    @Override
    public double[] toDoubleArray() {
        return resolve().toDoubleArray();
    }

    @Override
    public double[] getRowDoubles(int i, int j) {
        return resolve().getRowDoubles(i, j);
    }

    @Override
    public float[] toFloatArray() {
        return resolve().toFloatArray();
    }

    @Override
    public float[] getRowFloats(int i, int j) {
        return resolve().getRowFloats(i, j);
    }

    @Override
    public Grid2D offsetGrid(float f, float f1) {
        return resolve().offsetGrid(f, f1);
    }
}
