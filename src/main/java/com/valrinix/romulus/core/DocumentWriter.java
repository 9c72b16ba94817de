package com.valrinix.romulus.core;

/** A document written to a file: its rows, then closed (as the trace-file writers do). */
public interface DocumentWriter extends Document {

    /**
     * Called after the last write.
     */
    void close();
}
