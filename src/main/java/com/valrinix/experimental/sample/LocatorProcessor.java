/*
 * Base class for float-backed 2-D grids: subclasses supply float values, and the double accessors
 * here widen them, one element at a time in getDouble and one row at a time in getDoubleValues.
 * The DataVolume constructor takes the row series, column series and curve provider from an
 * existing volume.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.util.math.vector.VectorMath;

public abstract class LocatorProcessor extends AbstractGrid2 {
    public LocatorProcessor(Series series, Series series2, CurveProvider curveProvider) {
        super(series, series2, curveProvider);
    }

    public LocatorProcessor(DataVolume dataVolume) {
        this(dataVolume.rowSeries(), dataVolume.columnSeries(), dataVolume.curveProvider());
    }

    @Override
    public double getDouble(int i, int i2) {
        return getFloat(i, i2);
    }

    @Override
    public double[][] getDoubleValues() {
        int breakFlag = AbstractGrid.breakFlag;
        float[][] fArr = getFloatValues();
        // Only the outer array is sized here; each row gets the length of its float row, so ragged
        // inputs keep their shape.
        double[][] dArr = new double[fArr.length][];
        for (int i = 0; i < fArr.length; i++) {
            dArr[i] = VectorMath.toDoubles(fArr[i]);
            if (breakFlag != 0) {
                break;
            }
        }
        return dArr;
    }

    @Override
    public DataVolume getTransposed() {
        // Returns the result of ArraySample2D.copyOf on this grid; the cast requires the concrete
        // subclass to also be a DataVolume, otherwise a ClassCastException is thrown.
        return ArraySample2D.copyOf((DataVolume) this);
    }
}
