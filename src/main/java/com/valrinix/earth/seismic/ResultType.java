package com.valrinix.earth.seismic;

/**
 * The results an inversion run writes: delinquent cells, scalars, low-frequency and relative models,
 * synthetics, residuals, stacks and AVO gathers, trimmed or not, in PP or PS time.
 */
public enum ResultType {
    /**
     * The declaration order fixes the ordinals, so append new constants at the end wherever
     * ordinals are stored. The PP and PS variants are separate constants, and valueOf matches the
     * names case-sensitively.
     */
    IncompleteDelinquents, CouldntFindGoodScalars, ScalarMultipliers, TrimmedVaryingScalars, TrimmedLFModePimpSimpRho, TrimmedLFModeLFPimpSimpRho, TrimmedLFModeScaledRelPimpSimpRho, TrimmedLFModeVPVSResults, LFModePimpSimpRho, LFModeLFPimpSimpRho, LFModeScaledRelPimpSimpRho, LFModeVPVSResults, TrimmedSeismicPP, TrimmedSeismicPS, UnfilteredUntrimmedLFModels, UnfilteredUntrimmedLFModelsPSTime, FilteredUntrimmedLFModels, FilteredUntrimmedLFModelsPSTime, FilteredTrimmedLFModels, FilteredTrimmedLFModelsPSTime, WaveletScale, WaveletScalePS, Delinquents, LFModeVaryingScalars, RelModePPSynthetics, RelModePSSynthetics, SeismicPP, SeismicPS, AVOPP, AVOPS, TrimmedAllAVO, TrimmedAVOPP, TrimmedAVOPS, Kappas, TrimmedPPStackRFCs, TrimmedPSStackRFCs, RelModePPStackRfcs, RelModePSStackRfcs, RelModePSRhoRfcs, RelModeGimp, LFModeGimp, RelModePSRhoImp, RelModePPStackImps, RelModePSStackImps, RelModePPResiduals, RelModePSResiduals, LFModePSRhoRfcs, LFModeComputedPPAVO, LFModeComputedPSAVO, LFModePPStackRfcs, LFModePPSynthetics, LFModePPResiduals, LFModePSStackRfcs, LFModePSSynthetics, LFModePSResiduals, TrimmedScaledSeismic, TrimmedScaledSeismicPS, LFModePSRhoRfcsInPSTime
}
