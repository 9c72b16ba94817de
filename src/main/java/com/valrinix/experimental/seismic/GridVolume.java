package com.valrinix.experimental.seismic;

/** A volume stored in bricks: the brick layout it is read through. */
public interface GridVolume {
    VolumeGrid getGrid();
}
