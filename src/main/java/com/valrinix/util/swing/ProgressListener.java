package com.valrinix.util.swing;

/** Told of work done, a step count at a time. */
public interface ProgressListener {
    void advance(int steps);
}
