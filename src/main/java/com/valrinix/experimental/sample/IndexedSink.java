/*
 * Two-dimensional sink that forwards each row, column and value into one fixed plane of a volume
 * sink.
 */
package com.valrinix.experimental.sample;

/**
 * Proxy for plane of volume sink.
 */
class IndexedSink implements FloatSink {

    final VolumeSink sink;

    final int index;

    final ObjectIndexedSample owner;

    IndexedSink( ObjectIndexedSample owner, VolumeSink sink, int index ) {
        this.owner = owner;
        this.sink = sink;
        this.index = index;
    }

    @Override
    public void accept( int row, int col, float value ) {
        // The fixed index is passed as the first coordinate of the volume sink.
        sink.accept(index, row, col, value);
    }
}
