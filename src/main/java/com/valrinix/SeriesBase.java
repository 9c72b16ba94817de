package com.valrinix;

/**
 * The kinds of series a well tie shows for each track: the synthetic, the residual between synthetic and
 * observed, and the stack's relative impedance.
 */
public enum SeriesBase {
    Synthetics,
    Residuals,
    StackRelImp
}
