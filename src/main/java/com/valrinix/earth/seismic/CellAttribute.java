package com.valrinix.earth.seismic;

/**
 * The per-cell traces of a low-frequency or relative mode inversion: PP stack reflectivities,
 * synthetics and residuals.
 */
public enum CellAttribute {
    LFModePPStackRfcs, LFModePPSynthetics, LFModePPResiduals, RelModePPSynthetics;

    /** Whether the traces are of the converted (PS) wave, sampled on the PS axis. */
    public boolean isPS() {
        // The substring may appear anywhere in the constant's name, so renaming a constant can
        // change the answer.
        return name().contains("PS");
    }
}
