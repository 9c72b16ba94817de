/*
 * Routes the double setter to the float one by narrowing each value to float.
 */
package com.valrinix.experimental.sample;

public abstract class AbstractCellListener implements CellListener {
    @Override
    public void setValue(int row, int col, double val) {
        setValue(row, col, (float)val);
    }
}
