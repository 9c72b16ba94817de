/*
 * Receives a double value for a cell, tagged with an extra leading index.
 */
package com.valrinix.experimental.sample;

public interface IntDoubleSink {
    void accept(int index, int row, int col, double v);
}
