package com.valrinix.earth;

/** The kind of data a layer of a section view shows. */
public enum DataType {
    VOL3D,
    VOL2D,
    HORIZON,
    WELL_LOGCURVE
}
