/*
 * A series that has one constant value at every index: reads return it whatever the index, and its
 * range is the single point [d, d].
 */
package com.valrinix.experimental.sample;

import com.valrinix.util.Range2;
import com.valrinix.experimental.interpolation.CurveProvider;

import java.util.Arrays;

public class TaskPaneController extends AbstractSeries3 {
    private final double value;
    private final float floatValue;

    /**
     * With no axis given, builds a regular axis spanning the whole int range.
     */
    public TaskPaneController(CurveProvider curveProvider, CurveProvider curveProvider2, double d) {
        this(RegularAxis.create(curveProvider, -2.147483648E9d, 2.147483647E9d, 2), curveProvider2, d);
    }

    public TaskPaneController(SampledAxis sampledAxis, CurveProvider curveProvider, double d) {
        super(sampledAxis, curveProvider);
        this.value = d;
        // The float is cast once here, so a large d may round.
        this.floatValue = (float) d;
        // range is a superclass field, set here to the one value.
        this.range = new Range2(d, d);
    }

    @Override
    public double getDouble(int i) {
        return this.value;
    }

    @Override
    public float getFloat(int i) {
        return this.floatValue;
    }

    /**
     * The start index i is not read; the count i2 sizes the array, so (5, 3) gives three copies of
     * the value.
     */
    @Override
    public double[] getDoubles(int i, int i2) {
        double[] dArr = new double[i2];
        Arrays.fill(dArr, this.value);
        return dArr;
    }

    @Override
    public float[] getFloats(int i, int i2) {
        float[] fArr = new float[i2];
        Arrays.fill(fArr, this.floatValue);
        return fArr;
    }
}
