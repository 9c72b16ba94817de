package com.valrinix.experimental.viewer.model;

/** What the horizon picking tool does (SeismicViewerModel.pickMode): picks, erases, or erases inside a drawn polygon. */
public enum PickMode {
    /**
     * PICK adds picks. ERASE and POLY_ERASE both remove them.
     */
    PICK, ERASE, POLY_ERASE
}
