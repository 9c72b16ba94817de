package com.valrinix.romulus.core.meta;

/**
 * Order of the values of a header through a file or an index: ascending or descending.
 */
public enum SortOrder {
    /**
     * Header values rise through the file.
     */
    ASC,
    DESC
}
