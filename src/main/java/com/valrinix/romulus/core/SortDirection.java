package com.valrinix.romulus.core;

/**
 * Direction in which a query orders records by a header.
 */
public enum SortDirection {
    /**
     * Smallest header value first.
     */
    ASCENDING,
    /**
     * Largest header value first.
     */
    DESCENDING
}
