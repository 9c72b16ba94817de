package com.valrinix.earth.seismic.ui;

/**
 * Where a wavelet comes from: read from a file, or a Ricker wavelet built from its peak frequency
 * and phase. The ordinal of a catalogue wavelet is its type index in {@link WaveletCatalog}.
 */
public enum WaveletType {
    /**
     * Ordinals are the catalogue type indices, so keep FROM_FILE first and RICKER second.
     */
    FROM_FILE, RICKER
}
