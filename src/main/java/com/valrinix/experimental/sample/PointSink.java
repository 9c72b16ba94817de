/*
 * Callback that receives a double value for each row and column.
 */
package com.valrinix.experimental.sample;

public interface PointSink {

    public void accept( int row, int col, double value );
}
