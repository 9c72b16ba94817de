/*
 * Receives cell values by row and column, in either float or double precision.
 */
package com.valrinix.experimental.sample;

public interface CellListener {

    void setValue(int row, int column, float val);

    void setValue(int row, int column, double val);
}
