package com.valrinix.util;

/**
 * Listener of a {@link DataStore2}: told which axis' range changed.
 */
public interface ChangeHandler extends Visitable {

    void handle(DataStore2 source, ValueSpec item);
}
