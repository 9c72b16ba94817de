package com.valrinix.romulus.core;

import java.io.OutputStream;

/**
 * Read options that carry an output stream.
 */
public class StreamWrapper extends ReadOptions {
    private OutputStream stream;
    /** Whether the writer may buffer its writes to the stream (flushed when it closes). */
    private boolean buffered = true;

    public StreamWrapper(OutputStream os, Endianess endianess) {
        super(endianess, null);
        stream = os;
    }

    public OutputStream getStream() {
        return (stream);
    }

    public boolean isBuffered() {
        return buffered;
    }

    public void setBuffered(boolean buffered) {
        this.buffered = buffered;
    }
}
