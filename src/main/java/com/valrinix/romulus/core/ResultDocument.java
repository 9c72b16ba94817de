package com.valrinix.romulus.core;

/**
 * The document a gridded property writes its rows into.
 */
public interface ResultDocument extends DocumentWriter {
}
