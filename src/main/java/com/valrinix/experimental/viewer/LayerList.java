package com.valrinix.experimental.viewer;

/** Source of a wavelet in {@link WaveletSettings}: read from a file, or a Ricker wavelet. */
public enum LayerList {
    File, Ricker
}
