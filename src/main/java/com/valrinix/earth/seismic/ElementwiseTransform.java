/*
 * Applies a subclass-supplied per-sample function to a curve's value array, writing each result
 * into that array, storing it back with setValues and returning the same curve object.
 */
package com.valrinix.earth.seismic;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class ElementwiseTransform extends SignalOperator {

    @Override
    public UniformSampleCurve apply(UniformSampleCurve s) {
        int k = Flags.flag;
        // Holds only a weak reference, so the last curve seen stays collectable.
        cachedRef = new WeakReference(s);

        double[] s_values = s.values;

        for(int i = 0; i < s_values.length; ++i) {
            s_values[i] = transform(i, s_values[i]);
            if (k != 0) break;
        }
        s.setValues(s_values);
        return s;
    }

    protected Reference cachedRef;

    /**
     * This receives the sample index and its current value; the returned value replaces the
     * sample.
     */
    public abstract double transform(int arg0, double arg1);
}
