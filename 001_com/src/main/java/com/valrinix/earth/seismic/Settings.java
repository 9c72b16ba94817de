package com.valrinix.earth.seismic;

/**
 * The model parameters that the inversion reports per cell: scalars, kappas and the low-frequency,
 * scaled-relative and relative P/S impedance, density, VP/VS and reflectivity volumes.
 */
public enum Settings {
    ScalarMultipliers, Kappas, LFModePRfc, LFModePImp, LFModeLFPImp, LFModeScaledRelPImp, RelModePImp, RelModePRfc, LFModeSRfc, LFModeSImp, LFModeLFSImp, LFModeScaledRelSImp, RelModeSImp, RelModeSRfc, LFModeRhoRfc, LFModeRhoImp, LFModeLFRhoImp, LFModeScaledRelRhoImp, RelModeRho, RelModeRhoRfc, LFModeVPVS, LFModeLFVPVS, LFModeScaledRelVPVS,
    /** The three AVO terms (intercept, gradient, curvature) AvoCombinedAttribute sums. */
    AVO0, AVO1, AVO2;

    // Set to stop the sample loops after their first pass.
    public static boolean singlePass;
    public static boolean loopBreak;
    // Set to run a single-scale problem through execute() as well.
    public static boolean verbose;

    /** The parameter's label: its name. */
    public String getLabel() {
        return name();
    }
}
