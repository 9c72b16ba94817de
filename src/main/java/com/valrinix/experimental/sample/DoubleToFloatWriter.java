/*
 * Lets a ValueWriter3D implement only the float set: double writes are narrowed to float and
 * forwarded.
 */
package com.valrinix.experimental.sample;

public abstract class DoubleToFloatWriter implements ValueWriter3D {
    @Override
    public void set(int i, int j, int k, double value) {
        this.set(i, j, k, (float) value);
    }
}
