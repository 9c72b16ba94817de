/*
 * Marker type: a GridVolume that adds no members of its own.
 */
package com.valrinix.experimental.seismic;

public interface ProcessChoice extends GridVolume {
}
