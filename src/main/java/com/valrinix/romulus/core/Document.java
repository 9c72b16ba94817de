package com.valrinix.romulus.core;

/**
 * Where a property writes its values: rows of traces laid out by a header registry. AbstractRecordWriter is one.
 */
public interface Document {

    /**
     * The layout that written rows follow.
     */
    HeaderRegistry getLayout();

    void write(ResultRow row);
}
