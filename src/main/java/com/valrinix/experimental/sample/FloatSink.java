/*
 * Receives one float value for the cell at row and column.
 */
package com.valrinix.experimental.sample;

public interface FloatSink {
    void accept(int row, int col, float value);
}
