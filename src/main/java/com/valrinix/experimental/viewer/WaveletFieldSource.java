package com.valrinix.experimental.viewer;

/** Where a view takes its wavelet field from: a wavelet file, or the wavelet chosen in the selector. */
public enum WaveletFieldSource {
    /**
     * Two choices only; a view takes exactly one of them.
     */
    WAVELET_FIELD_FROM_FILE, WAVELET_FIELD_FROM_SELECTOR
}
