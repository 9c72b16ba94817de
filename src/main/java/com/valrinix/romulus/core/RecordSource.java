package com.valrinix.romulus.core;

/** A trace collection read from one file, closed once read. */
public interface RecordSource<T> extends TraceCollection<T> {

    /**
     * Releases the file; the source is not meant to be read after this.
     */
    void close();
}
