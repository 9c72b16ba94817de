package com.valrinix.experimental.sample;

/**
 * Receives one float value for a cell, tagged with a leading offset.
 */
public interface VolumeSink {
    void accept(int offset, int row, int col, float v);
}
