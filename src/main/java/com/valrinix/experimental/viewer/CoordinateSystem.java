package com.valrinix.experimental.viewer;

/** How the points of a horizon are located: by UTM x and y, by inline and crossline, or by CMP; UNSET until chosen. */
public enum CoordinateSystem {
    UNSET, UTMXY, ILCL, CMP
}
