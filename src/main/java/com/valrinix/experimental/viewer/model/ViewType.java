package com.valrinix.experimental.viewer.model;

/**
 * Kind of section or map a 2-D view shows.
 */
public enum ViewType {
    /**
     * Separate from ViewMode: no UNKNOWN, and the gathers are GATHER_3D and GATHER_2D.
     */
    INLINE, CROSSLINE, ARBLINE, LINE2D, MAP, GATHER_3D, GATHER_2D
}
