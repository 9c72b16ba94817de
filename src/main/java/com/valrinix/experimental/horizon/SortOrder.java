package com.valrinix.experimental.horizon;

/**
 * How the points of a horizon file are located: by inline and crossline, or by UTM x and y.
 */
public enum SortOrder {
    ILCL,
    UTMXY
}
