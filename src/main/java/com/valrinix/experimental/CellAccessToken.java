package com.valrinix.experimental;

/** Marks the constructors the quad tree's nodes are made by (always passed null). */
final class CellAccessToken {
    /**
     * No instance can be made outside this class, so callers can only pass null.
     */
    private CellAccessToken() {
    }
}
