package com.valrinix.experimental.seismic;

/**
 * The description of a volume, as {@link Volume3D#getDescriptor()} gives it; the volumes here give none.
 */
public interface VolumeDescriptor {
}
